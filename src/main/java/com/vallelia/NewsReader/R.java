package com.vallelia.NewsReader;

public final class R {
    public static final class array {
        public static final int Bookmarks=0x7f050002;
        public static final int Interval=0x7f050008;
        public static final int LiveScores=0x7f050004;
        public static final int LiveScores_URLS=0x7f050005;
        public static final int NM_TENNIS=0x7f050013;
        public static final int NM_TENNIS_URL=0x7f050014;
        public static final int SETTING_1=0x7f050009;
        public static final int SETTING_1_URL=0x7f05000a;
        public static final int SETTING_2=0x7f05000b;
        public static final int SETTING_2_URL=0x7f05000c;
        public static final int SETTING_3=0x7f05000d;
        public static final int SETTING_3_URL=0x7f05000e;
        public static final int SETTING_4=0x7f05000f;
        public static final int SETTING_4_URL=0x7f050010;
        public static final int SETTING_5=0x7f050011;
        public static final int SETTING_5_URL=0x7f050012;
        public static final int SP_Background=0x7f050000;
        public static final int SP_Background_Value=0x7f050001;
        public static final int SP_Connection=0x7f050006;
        public static final int SP_Connection_Value=0x7f050007;
        public static final int URLS=0x7f050003;
    }
    public static final class attr {
        public static final int backgroundColor=0x7f010000;
        public static final int keywords=0x7f010003;
        public static final int primaryTextColor=0x7f010001;
        public static final int refreshInterval=0x7f010004;
        public static final int secondaryTextColor=0x7f010002;
    }
    public static final class color {
        public static final int color_black=0x7f060007;
        public static final int color_blue=0x7f060008;
        public static final int color_orange=0x7f06000b;
        public static final int color_pulse_background=0x7f06000d;
        public static final int color_red=0x7f06000a;
        public static final int color_white=0x7f060006;
        public static final int color_yellow=0x7f060009;
        public static final int item_notselected_text=0x7f060004;
        public static final int item_selected_text=0x7f060005;
        public static final int list_divider=0x7f060003;
        public static final int main_color=0x7f060000;
        public static final int second_color=0x7f060001;
        public static final int tab_background=0x7f060002;
        public static final int transparent=0x7f06000c;
    }
    public static final class drawable {
        public static final int a_nouse=0x7f020000;
        public static final int alert_dialog_icon=0x7f020001;
        public static final int arrow=0x7f020002;
        public static final int arrow1=0x7f020003;
        public static final int autohide=0x7f020004;
        public static final int autorefresh=0x7f020005;
        public static final int bakcground_black=0x7f020039;
        public static final int bakcground_white=0x7f020038;
        public static final int baseball=0x7f020006;
        public static final int basketball=0x7f020007;
        public static final int black=0x7f020041;
        public static final int blue=0x7f020043;
        public static final int blue_dark=0x7f02003d;
        public static final int blue_light=0x7f02003e;
        public static final int bookmark=0x7f020008;
        public static final int bookmarks=0x7f020009;
        public static final int btn_background=0x7f02000a;
        public static final int btn_background_press=0x7f02000b;
        public static final int btn_exit=0x7f02000c;
        public static final int btn_setting=0x7f02000d;
        public static final int btn_setting_press=0x7f02000e;
        public static final int buttontouch=0x7f02000f;
        public static final int dark_yellow=0x7f02004d;
        public static final int disable_autohide=0x7f020010;
        public static final int error=0x7f020011;
        public static final int exit=0x7f020012;
        public static final int feed_setting=0x7f020013;
        public static final int football=0x7f020014;
        public static final int fullscreen=0x7f020015;
        public static final int gray=0x7f02003f;
        public static final int green=0x7f020048;
        public static final int green_light=0x7f02004b;
        public static final int half_black=0x7f020042;
        public static final int help=0x7f020016;
        public static final int hockey=0x7f020017;
        public static final int home=0x7f020018;
        public static final int icon=0x7f020019;
        public static final int innk_ground=0x7f020050;
        public static final int left=0x7f02001a;
        public static final int left_disable=0x7f02001b;
        public static final int list_news=0x7f02001c;
        public static final int listview1_background=0x7f02001d;
        public static final int listview_background=0x7f02001e;
        public static final int live_background1=0x7f02001f;
        public static final int live_background2=0x7f020020;
        public static final int menu=0x7f020021;
        public static final int more=0x7f020022;
        public static final int myteam=0x7f020023;
        public static final int new_update=0x7f020024;
        public static final int news=0x7f020025;
        public static final int normall_listitem_press=0x7f020026;
        public static final int orange=0x7f02004a;
        public static final int progress_bar=0x7f020027;
        public static final int read_background=0x7f02004c;
        public static final int read_background_gradient=0x7f020028;
        public static final int red=0x7f020040;
        public static final int refresh=0x7f020029;
        public static final int retangle=0x7f02002a;
        public static final int right=0x7f02002b;
        public static final int right_disable=0x7f02002c;
        public static final int scrollview_background=0x7f02002d;
        public static final int setting=0x7f02002e;
        public static final int share=0x7f02002f;
        public static final int sports_browser=0x7f020030;
        public static final int tab_gradient=0x7f020031;
        public static final int tabwidget_background=0x7f020032;
        public static final int team_background=0x7f020033;
        public static final int tool_background_gradient=0x7f020034;
        public static final int transparent_all=0x7f02004e;
        public static final int transparent_all1=0x7f02004f;
        public static final int transparent_black=0x7f020054;
        public static final int transparent_blue=0x7f020046;
        public static final int transparent_green=0x7f020045;
        public static final int transparent_grey_light=0x7f020047;
        public static final int transparent_newsbar_black=0x7f020053;
        public static final int transparent_newsbar_dark=0x7f020056;
        public static final int transparent_newsbar_white=0x7f020052;
        public static final int transparent_red=0x7f020055;
        public static final int transparent_white=0x7f020044;
        public static final int video=0x7f020035;
        public static final int website=0x7f020036;
        public static final int white=0x7f02003a;
        public static final int white_background=0x7f020037;
        public static final int white_dark1=0x7f02003b;
        public static final int white_e0=0x7f020051;
        public static final int yellow=0x7f020049;
        public static final int yellow_dark=0x7f02003c;
    }
    public static final class id {
        public static final int Button01=0x7f0a001c;
        public static final int ButtonExit=0x7f0a000a;
        public static final int Button_ScrollView_Exit=0x7f0a0022;
        public static final int CheckBox01=0x7f0a0026;
        public static final int ET_addbookmark_title=0x7f0a0000;
        public static final int ET_addbookmark_url=0x7f0a0001;
        public static final int IB_FeedSetting=0x7f0a0009;
        public static final int IV_Bookmark=0x7f0a0014;
        public static final int IV_Home=0x7f0a000f;
        public static final int IV_MENU=0x7f0a0018;
        public static final int IV_Next=0x7f0a0012;
        public static final int IV_Prev=0x7f0a0011;
        public static final int IV_Refresh=0x7f0a0010;
        public static final int IV_Share=0x7f0a0019;
        public static final int LL_HScrollToolbar=0x7f0a0007;
        public static final int LL_NewsBar_News=0x7f0a0024;
        public static final int LL_ScrollView=0x7f0a001f;
        public static final int LinearLayout00=0x7f0a000c;
        public static final int LinearLayout01=0x7f0a000d;
        public static final int LinearLayout02=0x7f0a001b;
        public static final int LinearLayout03=0x7f0a000e;
        public static final int ListView01=0x7f0a0005;
        public static final int ProgressBar01=0x7f0a000b;
        public static final int RL_BaseFeed=0x7f0a0006;
        public static final int RelativeLayoutBM01=0x7f0a0003;
        public static final int ScrollView01=0x7f0a001d;
        public static final int ScrollView_FeedView=0x7f0a0008;
        public static final int ScrollView_List=0x7f0a0021;
        public static final int TV_Inside01=0x7f0a0025;
        public static final int TV_InsideTitle=0x7f0a0023;
        public static final int TV_ScrollView=0x7f0a0020;
        public static final int TV_addbookmark_url=0x7f0a0002;
        public static final int ad=0x7f0a0004;
        public static final int favoritelist=0x7f0a001e;
        public static final int menu_autorefresh=0x7f0a0032;
        public static final int menu_browser=0x7f0a0029;
        public static final int menu_check_developer=0x7f0a0028;
        public static final int menu_exit=0x7f0a002b;
        public static final int menu_fullscreen=0x7f0a002f;
        public static final int menu_help=0x7f0a0030;
        public static final int menu_navigator=0x7f0a002e;
        public static final int menu_refresh=0x7f0a002a;
        public static final int menu_report=0x7f0a0031;
        public static final int menu_setting=0x7f0a002c;
        public static final int nba_refresh=0x7f0a002d;
        public static final int tv_NewsBrowserExit=0x7f0a001a;
        public static final int tv_NewsBrowserReload=0x7f0a0016;
        public static final int tv_NewsBrowserStop=0x7f0a0017;
        public static final int tv_Sports=0x7f0a0013;
        public static final int wv=0x7f0a0015;
        public static final int wv_help=0x7f0a0027;
    }
    public static final class layout {
        public static final int alert_dialog_text_entry=0x7f030000;
        public static final int bookmark_manager=0x7f030001;
        public static final int feedview_activity=0x7f030002;
        public static final int feedview_normal_activity=0x7f030003;
        public static final int main=0x7f030004;
        public static final int news_browser=0x7f030005;
        public static final int news_main=0x7f030006;
        public static final int scrollview_list=0x7f030007;
        public static final int scroview_list_inside=0x7f030008;
        public static final int scroview_list_team=0x7f030009;
        public static final int section_activity=0x7f03000a;
        public static final int webview_help=0x7f03000b;
    }
    public static final class menu {
        public static final int base_menu=0x7f090000;
        public static final int baselist_menu=0x7f090001;
        public static final int exit_menu=0x7f090002;
        public static final int mlb_menu=0x7f090003;
        public static final int nba_menu=0x7f090004;
        public static final int option_menu=0x7f090005;
    }
    public static final class string {
        public static final int Bookmark=0x7f070008;
        public static final int BookmarkManager=0x7f070009;
        public static final int CHECK_VERSION=0x7f070002;
        public static final int Cancel=0x7f07000a;
        public static final int DeleteBookmark=0x7f07000e;
        public static final int Duplicate=0x7f07000b;
        public static final int Full=0x7f07000d;
        public static final int No=0x7f070010;
        public static final int SaveSuccess=0x7f07000c;
        public static final int Yes=0x7f07000f;
        public static final int app_name=0x7f070000;
        public static final int email_text=0x7f070004;
        public static final int news_version=0x7f070001;
        public static final int upgrade_message=0x7f070007;
        public static final int upgrade_newsmessage=0x7f070006;
        public static final int upgrade_title=0x7f070005;
        public static final int version=0x7f070003;
    }
    public static final class style {
        public static final int Theme_NoBackground=0x7f080000;
        public static final int TransparentOverlayButton=0x7f080001;
    }
    public static final class styleable {
        /** Attributes that can be used with a com_admob_android_ads_AdView. */
        public static final int[] com_admob_android_ads_AdView = {
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004
        };
        /** Offset of {@link com.vallelia.NewsReader.R.attr#backgroundColor} in {@link #com_admob_android_ads_AdView}. */
        public static final int com_admob_android_ads_AdView_backgroundColor = 0;
        /** Offset of {@link com.vallelia.NewsReader.R.attr#keywords} in {@link #com_admob_android_ads_AdView}. */
        public static final int com_admob_android_ads_AdView_keywords = 3;
        /** Offset of {@link com.vallelia.NewsReader.R.attr#primaryTextColor} in {@link #com_admob_android_ads_AdView}. */
        public static final int com_admob_android_ads_AdView_primaryTextColor = 1;
        /** Offset of {@link com.vallelia.NewsReader.R.attr#refreshInterval} in {@link #com_admob_android_ads_AdView}. */
        public static final int com_admob_android_ads_AdView_refreshInterval = 4;
        /** Offset of {@link com.vallelia.NewsReader.R.attr#secondaryTextColor} in {@link #com_admob_android_ads_AdView}. */
        public static final int com_admob_android_ads_AdView_secondaryTextColor = 2;
    };
    public static final class xml {
        public static final int setting=0x7f040000;
        public static final int setting_small=0x7f040001;
    }
}
