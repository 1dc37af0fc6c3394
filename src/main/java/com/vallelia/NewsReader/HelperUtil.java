/*
 * Static helpers with no shared state, used by the feed and browser screens. The web helpers
 * return null on any failure rather than throwing, so callers test for null instead of catching.
 */
package com.vallelia.NewsReader;

import android.app.AlertDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.io.File;
import java.io.InputStream;
import java.net.URL;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class HelperUtil {

	/**
	 * Only numeric entities and six names are matched, and the semicolon is required, so "&copy"
	 * or "&copy;" stays as written.
	 */
	private static final Pattern ENTITY = Pattern.compile("&(#[0-9]+|#[xX][0-9a-fA-F]+|lt|gt|quot|amp|apos|nbsp);");

	/**
	 * Turns the character entities of a downloaded page into their characters in one pass, so
	 * "&amp;lt;" becomes "&lt;", not "<".
	 */
	public static String htmlTransfer(String szText)
	{
		Matcher m = ENTITY.matcher(szText);
		StringBuffer sb = new StringBuffer();
		while (m.find())
		{
			String name = m.group(1);
			String ch;
			// Hex and decimal forms become the code point they name, and the final else can only
			// be "amp", since the pattern admits no other name. A number too large for int or
			// beyond the Unicode range makes parseInt or toChars throw out of this method.
			if (name.startsWith("#x") || name.startsWith("#X"))
				ch = new String(Character.toChars(Integer.parseInt(name.substring(2), 16)));
			else if (name.startsWith("#"))
				ch = new String(Character.toChars(Integer.parseInt(name.substring(1))));
			else if (name.equals("lt"))
				ch = "<";
			else if (name.equals("gt"))
				ch = ">";
			else if (name.equals("quot"))
				ch = "\"";
			else if (name.equals("apos"))
				ch = "'";
			else if (name.equals("nbsp"))
				ch = "\u00a0";
			else
				ch = "&";
			// Quoted so that a decoded backslash or dollar sign is inserted literally instead of
			// being read as a group reference.
			m.appendReplacement(sb, Matcher.quoteReplacement(ch));
		}
		m.appendTail(sb);
		return sb.toString();
	}

	public static boolean HasNetConnection(Context context)
	{
		ConnectivityManager connMgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = connMgr.getActiveNetworkInfo();
		return info != null && info.isConnected();
	}

	/**
	 * Reads the page at the link and returns its first image address, made absolute against the
	 * page. Null when the page can't be read or shows no image.
	 */
	public static String TryToGetESPNImageURL(String szLink)
	{
		String szPage = MyDialog.Util.CheckUpdate(szLink);
		if (szPage == null)
			return null;

		// Only the first "<img" tag is searched, and the match is case sensitive, so "<IMG" is
		// missed.
		int nStart = szPage.indexOf("<img");
		if (nStart == -1)
			return null;
		int nEnd = szPage.indexOf(">", nStart);
		// The src is read only up to that tag's closing ">", so a later tag's src is never taken,
		// and an unquoted src does not match.
		Matcher m = Pattern.compile("src\\s*=\\s*[\"']([^\"']+)[\"']").matcher(szPage.substring(nStart, nEnd == -1 ? szPage.length() : nEnd));
		if (!m.find())
			return null;
		try
		{
			return new URL(new URL(szLink), m.group(1)).toString();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public static Bitmap LoadWebImage(String szURL)
	{
		try
		{
			InputStream is = new URL(szURL).openStream();
			try
			{
				// decodeStream gives null for data it cannot decode, and any network error also
				// ends in null.
				return BitmapFactory.decodeStream(is);
			}
			finally
			{
				is.close();
			}
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public static void ShowErrorDialog(Context context, String szMessage)
	{
		new AlertDialog.Builder(context).setIcon(R.drawable.error)
				.setTitle("Error")
				.setMessage(szMessage)
				.setPositiveButton("OK", null)
				.create().show();
	}

	/**
	 * The part of szText before the first szEnd, or all of it when szEnd isn't there.
	 */
	public static String CutStringTo(String szText, String szEnd)
	{
		int nEnd = szText.indexOf(szEnd);
		if (nEnd == -1)
			return szText;
		return szText.substring(0, nEnd);
	}

	public static String GetESPNMobileURL(String szLink)
	{
		return GetMobileURL(szLink, "espn.go.com", "m.espn.go.com");
	}

	public static String GetYahooMobileURL(String szLink)
	{
		return GetMobileURL(szLink, "yahoo.com", "us.m.yahoo.com");
	}

	/**
	 * The same path and query on the mobile host, for a link on szDomain or one of its sub hosts.
	 * Null for a link elsewhere or already on the mobile host.
	 */
	static String GetMobileURL(String szLink, String szDomain, String szMobileHost)
	{
		try
		{
			URL url = new URL(szLink);
			// Lowercased so that a mixed-case host still matches.
			String szHost = url.getHost().toLowerCase();
			if (szHost.equals(szMobileHost))
				return null;
			// The leading dot keeps "notespn.go.com" from passing as a sub host of "espn.go.com".
			if (!szHost.equals(szDomain) && !szHost.endsWith("." + szDomain))
				return null;
			return url.getProtocol() + "://" + szMobileHost + url.getFile();
		}
		catch (Exception e)
		{
			return null;
		}
	}

	public static void ClearCache(Context context)
	{
		File[] files = context.getCacheDir().listFiles();
		// listFiles gives null when the folder can't be listed. Only top-level entries are
		// deleted, and a failed delete is ignored.
		if (files == null)
			return;
		for (File file : files)
			file.delete();
	}
}
