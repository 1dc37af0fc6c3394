/*
 * Checks the MySetting preference screen and the Section activity under Robolectric. It confirms
 * which toolbar-lock preference is inflated for the screen size and that list summaries follow the
 * chosen values. It also checks that those values are written to the default SharedPreferences and
 * that Section shows a LinearLayout as its content root.
 */
package com.vallelia.NewsReader;

import static org.junit.Assert.*;

import android.preference.CheckBoxPreference;
import android.preference.ListPreference;
import android.preference.PreferenceManager;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    @Test
    @Config(qualifiers = "w480dp-h800dp")
    public void summariesFollowTheStoredValues() {
        MySetting setting = Robolectric.buildActivity(MySetting.class).setup().get();
        assertNotNull(setting.findPreference("SP_LockToolBar"));
        assertNull(setting.findPreference("SP_LockToolBar_SMALL"));
        assertTrue(((CheckBoxPreference) setting.findPreference("SP_ShowNewsImageCheck")).isChecked());
        ListPreference network = (ListPreference) setting.findPreference("SP_ShowNewsImageList");
        ListPreference background = (ListPreference) setting.findPreference("SP_BackgroundList");
        assertEquals("WiFi+3G", network.getSummary().toString());
        assertEquals("White\n(Need to refresh after changing color)", background.getSummary().toString());

        // setValue must refresh both summaries and also persist the value, checked as the raw
        // string "3" rather than the label Black.
        network.setValue("1");
        background.setValue("3");
        assertEquals("WiFi", network.getSummary().toString());
        assertEquals("Black\n(Need to refresh after changing color)", background.getSummary().toString());
        assertEquals("3", PreferenceManager.getDefaultSharedPreferences(setting).getString("SP_BackgroundList", null));
    }

    @Test
    public void smallScreenUsesTheSmallSettings() {
        MySetting setting = Robolectric.buildActivity(MySetting.class).setup().get();
        CheckBoxPreference lock = (CheckBoxPreference) setting.findPreference("SP_LockToolBar_SMALL");
        assertFalse(lock.isChecked());
        assertNull(setting.findPreference("SP_LockToolBar"));
    }

    @Test
    public void sectionShowsItsLayout() {
        Section section = Robolectric.buildActivity(Section.class).setup().get();
        // android.R.id.content is the frame that setContentView fills, so its first child is the
        // root of the inflated layout.
        ViewGroup content = section.findViewById(android.R.id.content);
        assertTrue(content.getChildAt(0) instanceof LinearLayout);
    }
}
