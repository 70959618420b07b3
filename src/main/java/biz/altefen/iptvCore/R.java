package biz.altefen.iptvCore;

public final class R {

	public static final class anim {

		public static int channel_info_in = 0x7f040000;

		public static int channel_info_out = 0x7f040001;

		public static int channels_popup_in = 0x7f040002;

		public static int channels_popup_out = 0x7f040003;

		public static int rotate_self_center = 0x7f040004;
	}

	public static final class attr {

		public static int fade = 0x7f010009;

		public static int progress = 0x7f010003;

		public static int progressColor = 0x7f010007;

		public static int progressFlat = 0x7f010008;

		public static int progressMax = 0x7f010005;

		public static int progressOffset = 0x7f010004;

		public static int progressWidth = 0x7f010006;

		public static int text = 0x7f010000;

		public static int textColor = 0x7f010001;

		public static int textSize = 0x7f010002;
	}

	public static final class color {

		public static int light_black = 0x7f060002;

		public static int pink = 0x7f060001;

		public static int white = 0x7f060000;
	}

	public static final class drawable {

		public static int active_btn_bg = 0x7f020000;

		public static int and_tv = 0x7f020001;

		public static int ary_digital = 0x7f020002;

		public static int cat_btn_bg = 0x7f020003;

		public static int categories_divider = 0x7f020004;

		public static int categories_selection_bg = 0x7f020005;

		public static int category_bg_frame = 0x7f020006;

		public static int category_bg_solid = 0x7f020007;

		public static int category_focused_bg_frame = 0x7f020008;

		public static int category_focused_bg_solid = 0x7f020009;

		public static int category_normal_bg_frame = 0x7f02000a;

		public static int category_normal_bg_solid = 0x7f02000b;

		public static int channel_bg = 0x7f02000c;

		public static int channel_bg_frame = 0x7f02000d;

		public static int channel_bg_solid = 0x7f02000e;

		public static int channel_focused_bg = 0x7f02000f;

		public static int channel_focused_bg_frame = 0x7f020010;

		public static int channel_focused_bg_solid = 0x7f020011;

		public static int channel_normal_bg = 0x7f020012;

		public static int channel_normal_bg_frame = 0x7f020013;

		public static int channel_normal_bg_solid = 0x7f020014;

		public static int channels_popup_list_bg = 0x7f020015;

		public static int clock_background = 0x7f020017;

		public static int clock_background_img = 0x7f020018;

		public static int colors_tv = 0x7f020019;

		public static int default_background = 0x7f02001b;

		public static int default_background_ = 0x7f02001c;

		public static int geo_tv = 0x7f02001d;

		public static int glowing_thumb = 0x7f02001e;

		public static int header_divider = 0x7f02001f;

		public static int history_tab_bg = 0x7f020020;

		public static int history_tab_normal_bg = 0x7f020021;

		public static int history_tab_selected_bg = 0x7f020022;

		public static int hum_tv = 0x7f020023;

		public static int icon = 0x7f020024;

		public static int icon_all = 0x7f020026;

		public static int icon_favs = 0x7f020027;

		public static int icon_folder = 0x7f020028;

		public static int icon_lock = 0x7f020029;

		public static int india_drama = 0x7f02002a;

		public static int indian_vod_background = 0x7f02002b;

		public static int list_view_divider = 0x7f02002d;

		public static int live_vod_bg = 0x7f02002e;

		public static int logo = 0x7f02002f;

		public static int main_background = 0x7f020031;

		public static int noicon = 0x7f020032;

		public static int pakistan_vod_background = 0x7f020035;

		public static int pakistani_drama = 0x7f020036;

		public static int play_vid_btn_active = 0x7f020037;

		public static int play_vid_btn_bg = 0x7f020038;

		public static int progress_sectors_fade = 0x7f020039;

		public static int rcu_blue_button = 0x7f02003a;

		public static int rcu_green_button = 0x7f02003b;

		public static int rcu_menu_button = 0x7f02003c;

		public static int rcu_orange_button = 0x7f02003d;

		public static int rcu_red_button = 0x7f02003e;

		public static int realtv_main_layout_fades = 0x7f02003f;

		public static int sab_tv = 0x7f020040;

		public static int sb_holo_progress_bar_fade = 0x7f020041;

		public static int sony_tv = 0x7f020043;

		public static int spinner_76_outer_holo = 0x7f020045;

		public static int splash_logo = 0x7f020049;

		public static int star_bharat = 0x7f02004a;

		public static int star_plus = 0x7f02004b;

		public static int time_bg = 0x7f02004c;

		public static int wlogo = 0x7f02004e;

		public static int youtube = 0x7f02004f;

		public static int youtube_vod_background = 0x7f020050;

		public static int zee_tv = 0x7f020051;
	}

	public static final class dimen {

		public static int grid_view_row_height = 0x7f070000;
	}

	public static final class id {

		public static int add_to_record_plan_button = 0x7f08000c;

		public static int all_data_dashboard = 0x7f08006a;

		public static int calendar = 0x7f08005e;

		public static int cate_title = 0x7f080076;

		public static int category = 0x7f08005d;

		public static int category_title = 0x7f080067;

		public static int change_password_button = 0x7f080046;

		public static int change_password_new = 0x7f08001b;

		public static int change_password_old = 0x7f08001a;

		public static int channel_code = 0x7f08002a;

		public static int channel_description = 0x7f08006c;

		public static int channel_epg_list = 0x7f08000b;

		public static int channel_icon = 0x7f080029;

		public static int channel_info = 0x7f08002d;

		public static int channel_logo = 0x7f08002b;

		public static int channel_name = 0x7f08002c;

		public static int channel_no = 0x7f080028;

		public static int channel_progress = 0x7f08004e;

		public static int channel_title = 0x7f08006b;

		public static int channels_grid = 0x7f080068;

		public static int channels_list = 0x7f08006f;

		public static int channels_no_data = 0x7f080023;

		public static int check_thumbnail = 0x7f080074;

		public static int current_banner = 0x7f08006d;

		public static int customer_email = 0x7f08007f;

		public static int customer_full_name = 0x7f08007e;

		public static int customer_phone = 0x7f080080;

		public static int customer_sn = 0x7f08005f;

		public static int customer_sn_bl = 0x7f08004c;

		public static int customer_sn_br = 0x7f08004d;

		public static int customer_sn_tl = 0x7f08004a;

		public static int customer_sn_tr = 0x7f08004b;

		public static int datetime_day = 0x7f080003;

		public static int datetime_finish = 0x7f08000a;

		public static int datetime_hour = 0x7f080004;

		public static int datetime_minute = 0x7f080005;

		public static int datetime_month = 0x7f080002;

		public static int datetime_second = 0x7f080006;

		public static int datetime_start = 0x7f080009;

		public static int datetime_year = 0x7f080001;

		public static int drive_free_space = 0x7f08000e;

		public static int epg_actors = 0x7f080030;

		public static int epg_blue_label = 0x7f080054;

		public static int epg_current_name = 0x7f080032;

		public static int epg_current_time = 0x7f080033;

		public static int epg_director = 0x7f08002f;

		public static int epg_green_label = 0x7f080052;

		public static int epg_next_name = 0x7f080034;

		public static int epg_next_time = 0x7f080035;

		public static int epg_no_information = 0x7f080036;

		public static int epg_orange_label = 0x7f080053;

		public static int epg_rating = 0x7f080031;

		public static int epg_red_label = 0x7f080051;

		public static int epg_release_date = 0x7f08002e;

		public static int exit_button = 0x7f080017;

		public static int expandedListItem = 0x7f080063;

		public static int fragment_categories = 0x7f08001c;

		public static int fragment_category_extra = 0x7f08001e;

		public static int fragment_category_icon = 0x7f08001d;

		public static int fragment_category_name = 0x7f08001f;

		public static int fragment_channel_info = 0x7f080024;

		public static int fragment_channel_logo = 0x7f080021;

		public static int fragment_channel_name = 0x7f080022;

		public static int fragment_channels = 0x7f080020;

		public static int fragment_channels_list = 0x7f080025;

		public static int fragment_datetime = 0x7f080000;

		public static int fragment_epg = 0x7f080027;

		public static int fragment_history = 0x7f080037;

		public static int fragment_main = 0x7f08005b;

		public static int fragment_rcu_buttons = 0x7f080050;

		public static int fragment_recorder = 0x7f080008;

		public static int fragment_search = 0x7f08000f;

		public static int fragment_userinfo = 0x7f080041;

		public static int get_channel_all_list = 0x7f080069;

		public static int header = 0x7f080026;

		public static int history_plan = 0x7f080039;

		public static int history_plan_day_list = 0x7f08003a;

		public static int history_plan_item_name = 0x7f08003c;

		public static int history_plan_item_time = 0x7f08003b;

		public static int history_tabs = 0x7f080038;

		public static int indianSeriesList = 0x7f08008b;

		public static int keyboard = 0x7f080012;

		public static int listTitle = 0x7f080064;

		public static int log = 0x7f080065;

		public static int lvContent = 0x7f080062;

		public static int main_logo = 0x7f08005c;

		public static int moviesList = 0x7f080089;

		public static int next_button = 0x7f080014;

		public static int pakistaniSeriesList = 0x7f08008c;

		public static int paly_channel = 0x7f08006e;

		public static int paly_trailer = 0x7f080073;

		public static int password = 0x7f080019;

		public static int plan_expiration = 0x7f080048;

		public static int plan_name = 0x7f080047;

		public static int player_view = 0x7f080049;

		public static int prev_button = 0x7f080013;

		public static int program_actors = 0x7f080071;

		public static int program_dirc = 0x7f080072;

		public static int rcu_menu_button = 0x7f080015;

		public static int rcu_search_button = 0x7f080016;

		public static int recharge_button = 0x7f080018;

		public static int record_now_button = 0x7f08000d;

		public static int search_channels = 0x7f08008e;

		public static int search_query = 0x7f08008f;

		public static int search_result = 0x7f080011;

		public static int search_submit = 0x7f080090;

		public static int search_text = 0x7f080010;

		public static int serial_number = 0x7f080060;

		public static int series_episodes = 0x7f080070;

		public static int show_all_channels = 0x7f080066;

		public static int show_logs = 0x7f080061;

		public static int splash_expiry = 0x7f080058;

		public static int splash_logo = 0x7f080056;

		public static int splash_message = 0x7f080059;

		public static int splash_sno = 0x7f080057;

		public static int splash_text = 0x7f080055;

		public static int splash_version = 0x7f08005a;

		public static int submit_customer_detail = 0x7f080081;

		public static int subtitles_text = 0x7f08004f;

		public static int tabs_container = 0x7f080040;

		public static int tabs_scroller = 0x7f08003f;

		public static int tabs_shift_left_button = 0x7f08003d;

		public static int tabs_shift_right_button = 0x7f08003e;

		public static int today = 0x7f080007;

		public static int txt_live_play_time = 0x7f080088;

		public static int userinfo_balance = 0x7f080043;

		public static int userinfo_plans = 0x7f080044;

		public static int userinfo_recharge_code = 0x7f080045;

		public static int userinfo_sno = 0x7f080042;

		public static int webSeriesList = 0x7f08008a;

		public static int youtubeList = 0x7f08008d;
	}

	public static final class layout {

		public static int activity_main = 0x7f030000;

		public static int activity_main_duplicate = 0x7f030001;

		public static int activity_player = 0x7f030002;

		public static int activity_player_new = 0x7f030003;

		public static int activity_userinfo = 0x7f030004;

		public static int category_grid_item = 0x7f030005;

		public static int change_password_dialog = 0x7f030006;

		public static int channel_detail = 0x7f030007;

		public static int content_header = 0x7f030008;

		public static int content_item = 0x7f030009;

		public static int custom_show_channel_layout = 0x7f03000a;

		public static int customer_detail_form = 0x7f03000b;

		public static int episodes_dialog = 0x7f03000c;

		public static int fragment_categories_item = 0x7f03000e;

		public static int fragment_channel_details = 0x7f03000f;

		public static int fragment_channel_infobox = 0x7f030010;

		public static int fragment_channels = 0x7f030011;

		public static int fragment_channels_item = 0x7f030012;

		public static int fragment_channels_list = 0x7f030013;

		public static int fragment_channels_list_item = 0x7f030014;

		public static int fragment_datetime = 0x7f030015;

		public static int fragment_epg = 0x7f030016;

		public static int fragment_epg_list = 0x7f030017;

		public static int fragment_epg_list_item = 0x7f030018;

		public static int fragment_history = 0x7f030019;

		public static int fragment_history_plan_item = 0x7f03001b;

		public static int fragment_history_tabs = 0x7f03001c;

		public static int fragment_main = 0x7f03001d;

		public static int fragment_rcu_buttons = 0x7f03001e;

		public static int fragment_recorder_confirmation = 0x7f03001f;

		public static int fragment_recorder_epg = 0x7f030020;

		public static int fragment_recording_planner = 0x7f030021;

		public static int fragment_search = 0x7f030022;

		public static int fragment_userinfo = 0x7f030023;

		public static int fragment_userinfo_planheader = 0x7f030024;

		public static int fragment_userinfo_planitem = 0x7f030025;

		public static int main_categories_layout = 0x7f030026;

		public static int password_dialog = 0x7f030028;

		public static int sb_holo_progress_bar_default = 0x7f03002a;

		public static int search_dialog = 0x7f03002b;

		public static int single_list_view_item = 0x7f03002c;

		public static int splash_screen = 0x7f03002d;

		public static int view_all_channels = 0x7f03002e;

		public static int widget_datetime_as_text = 0x7f03002f;
	}

	public static final class string {

		public static int add_to_record_plan_button = 0x7f050012;

		public static int application_name = 0x7f050041;

		public static int apply_button = 0x7f05000d;

		public static int ask_player = 0x7f050022;

		public static int ask_youtube_player = 0x7f050021;

		public static int buffering = 0x7f050033;

		public static int cancel_button = 0x7f05000c;

		public static int channel_no = 0x7f05002a;

		public static int communication_error = 0x7f050017;

		public static int confirm_exit = 0x7f050025;

		public static int continue_button = 0x7f05000b;

		public static int default_epg_channel_info = 0x7f05002c;

		public static int default_epg_channel_name = 0x7f05002b;

		public static int default_epg_channel_time = 0x7f05002d;

		public static int default_main_title = 0x7f050008;

		public static int device_not_activated = 0x7f05001a;

		public static int device_not_registered = 0x7f050019;

		public static int epg_channel_playnow = 0x7f05002e;

		public static int epg_no_channel_information = 0x7f05002f;

		public static int error_no_connection = 0x7f050016;

		public static int error_title = 0x7f050005;

		public static int exit_button = 0x7f050009;

		public static int go_button = 0x7f05000e;

		public static int hint_channel_will_back_soon = 0x7f050024;

		public static int hint_select_channel_first = 0x7f050023;

		public static int information_title = 0x7f050007;

		public static int initializing = 0x7f050003;

		public static int invalid_subscription = 0x7f05001d;

		public static int left_arrow = 0x7f050038;

		public static int library_name = 0x7f050000;

		public static int loading = 0x7f050001;

		public static int loading_categories = 0x7f050030;

		public static int loading_channels = 0x7f050031;

		public static int loading_program = 0x7f050032;

		public static int loading_update = 0x7f050026;

		public static int logoDescription = 0x7f050014;

		public static int main_activity_name = 0x7f050042;

		public static int menu_button = 0x7f05000f;

		public static int mode_default_player = 0x7f05003a;

		public static int mode_external_player = 0x7f05003b;

		public static int next_episode_message = 0x7f050020;

		public static int no_channels = 0x7f050029;

		public static int no_channels_in_category = 0x7f05001e;

		public static int no_valid_active_plan = 0x7f05001c;

		public static int plan_expire_soon = 0x7f05001b;

		public static int player_activity_name = 0x7f050043;

		public static int press_back_again_to_exit = 0x7f05001f;

		public static int rcu_blue_button = 0x7f050047;

		public static int rcu_green_button = 0x7f050045;

		public static int rcu_orange_button = 0x7f050046;

		public static int rcu_red_button = 0x7f050044;

		public static int recharge_button = 0x7f05000a;

		public static int recharge_code_here = 0x7f050036;

		public static int record_now_button = 0x7f050013;

		public static int recorder_confirmation_title = 0x7f050040;

		public static int right_arrow = 0x7f050039;

		public static int search_button = 0x7f050010;

		public static int sort_AsIs = 0x7f05003c;

		public static int sort_ByName = 0x7f05003d;

		public static int stop_button = 0x7f050011;

		public static int subtitlesOff = 0x7f05003f;

		public static int subtitlesOn = 0x7f05003e;

		public static int system_error = 0x7f050018;

		public static int toast_bookmarks_soon = 0x7f050037;

		public static int unknown_error = 0x7f050015;

		public static int update_cancelled = 0x7f050028;

		public static int update_failed = 0x7f050027;

		public static int updating = 0x7f050002;

		public static int user_balance = 0x7f050035;

		public static int user_sn = 0x7f050034;

		public static int version = 0x7f050004;

		public static int warning_title = 0x7f050006;
	}

	public static final class style {

		public static int DefaultDateTimePickerStyle = 0x7f090002;

		public static int DefaultEpgListItemStyle = 0x7f090005;

		public static int DefaultYearDateTimePickerStyle = 0x7f090003;

		public static int MainLogoSize = 0x7f090000;

		public static int MyFullScreenDialogTheme = 0x7f09000e;

		public static int NormalWhiteLabel = 0x7f090004;

		public static int PopUpChannelDetails = 0x7f090008;

		public static int PopUpChannelDetails_EPG = 0x7f09000b;

		public static int PopUpChannelDetails_Large = 0x7f09000a;

		public static int PopUpChannelDetails_Logo = 0x7f09000c;

		public static int PopUpChannelDetails_Text = 0x7f090009;

		public static int RcuButton = 0x7f090001;

		public static int RecordConfirmationDialogButton = 0x7f090007;

		public static int RecordConfirmationDialogLabel = 0x7f090006;

		public static int SplashLabels = 0x7f09000d;
	}

	public static final class styleable {

		public static final int[] sbHoloProgressBar = { 0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003, 0x7f010004,
				0x7f010005, 0x7f010006, 0x7f010007, 0x7f010008, 0x7f010009 };

		public static int sbHoloProgressBar_fade = 9;

		public static int sbHoloProgressBar_progress = 3;

		public static int sbHoloProgressBar_progressColor = 7;

		public static int sbHoloProgressBar_progressFlat = 8;

		public static int sbHoloProgressBar_progressMax = 5;

		public static int sbHoloProgressBar_progressOffset = 4;

		public static int sbHoloProgressBar_progressWidth = 6;

		public static int sbHoloProgressBar_text = 0;

		public static int sbHoloProgressBar_textColor = 1;

		public static int sbHoloProgressBar_textSize = 2;
	}
}
