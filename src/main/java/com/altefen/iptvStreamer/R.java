package com.altefen.iptvStreamer;

public final class R {
	public static final class styleable
	{
		public static final int[] sbHoloProgressBar = { 0x7f010000,
			    0x7f010001, 0x7f010002, 0x7f010003,
			    0x7f010004, 0x7f010005, 0x7f010006,
			    0x7f010007, 0x7f010008, 0x7f010009 };
		
		public static final int sbHoloProgressBar_text = 0;
		public static final int sbHoloProgressBar_textColor = 1;
		public static final int sbHoloProgressBar_textSize = 2;
		public static final int sbHoloProgressBar_progress = 3;
		public static final int sbHoloProgressBar_progressOffset = 4;
		public static final int sbHoloProgressBar_progressMax = 5;
		public static final int sbHoloProgressBar_progressWidth = 6;
		public static final int sbHoloProgressBar_progressColor = 7;
		public static final int sbHoloProgressBar_progressFlat = 8;
		public static final int sbHoloProgressBar_fade = 9;
	}
	
	public static final class style
	{
		public static final int MainLogoSize = 2131296256;
	    public static final int RcuButton = 2131296257;
	    public static final int DefaultDateTimePickerStyle = 2131296258;
	    public static final int DefaultYearDateTimePickerStyle = 2131296259;
	    public static final int NormalWhiteLabel = 2131296260;
	    public static final int DefaultEpgListItemStyle = 2131296261;
	    public static final int RecordConfirmationDialogLabel = 2131296262;
	    public static final int RecordConfirmationDialogButton = 2131296263;
	    public static final int PopUpChannelDetails = 2131296264;
	    public static final int PopUpChannelDetails_Text = 2131296265;
	    public static final int PopUpChannelDetails_Large = 2131296266;
	    public static final int PopUpChannelDetails_EPG = 2131296267;
	    public static final int PopUpChannelDetails_Logo = 2131296268;
	    public static final int SplashLabels = 2131296269;
	    public static final int MyFullScreenDialogTheme = 2131296270;
	    public static final int DefaultVirtualKeyboardButton = 2131296271;
	}
	
	public static final class string
	{
		public static final int library_name = 2131034112;
		public static final int loading = 2131034113;
		public static final int updating = 2131034114;
		public static final int initializing = 2131034115;
		public static final int version = 2131034116;
		public static final int error_title = 2131034117;
		public static final int information_title = 2131034119;
		public static final int warning_title = 2131034118;
		public static final int default_main_title = 2131034120;
		public static final int exit_button = 2131034121;
		public static final int recharge_button = 2131034122;
		public static final int continue_button = 2131034123;
		public static final int cancel_button = 2131034124;
		public static final int apply_button = 2131034125;
		public static final int go_button = 2131034126;
		public static final int menu_button = 2131034127;
		public static final int search_button = 2131034128;
		public static final int stop_button = 2131034129;
		public static final int add_to_record_plan_button = 2131034130;
		public static final int record_now_button = 2131034131;
		public static final int logoDescription = 2131034132;
		public static final int unknown_error = 2131034133;
		public static final int error_no_connection = 2131034134;
		public static final int communication_error = 2131034135;
		public static final int system_error = 2131034136;
		public static final int device_not_registered = 2131034137;
		public static final int device_not_activated = 2131034138;
		public static final int plan_expire_soon = 2131034139;
		public static final int no_valid_active_plan = 2131034140;
		public static final int invalid_subscription = 2131034141;
		public static final int no_channels_in_category = 2131034142;
		public static final int press_back_again_to_exit = 2131034143;
		public static final int next_episode_message = 2131034144;
		public static final int ask_youtube_player = 2131034145;
		public static final int ask_player = 2131034146;
		public static final int hint_select_channel_first = 2131034147;
		public static final int hint_channel_will_back_soon = 2131034148;
		public static final int confirm_exit = 2131034149;
		public static final int loading_update = 2131034150;
		public static final int update_failed = 2131034151;
		public static final int update_cancelled = 2131034152;
		public static final int no_channels = 2131034153;
		public static final int channel_no = 2131034154;
		public static final int default_epg_channel_name = 2131034155;
		public static final int default_epg_channel_info = 2131034156;
		public static final int default_epg_channel_time = 2131034157;
		public static final int epg_channel_playnow = 2131034158;
		public static final int epg_no_channel_information = 2131034159;
		public static final int loading_categories = 2131034160;
		public static final int loading_channels = 2131034161;
		public static final int loading_program = 2131034162;
		public static final int buffering = 2131034163;
		public static final int user_sn = 2131034164;
		public static final int user_balance = 2131034165;
		public static final int recharge_code_here = 2131034166;
		public static final int toast_bookmarks_soon = 2131034167;
		public static final int left_arrow = 2131034168;
		public static final int right_arrow = 2131034169;
		public static final int mode_default_player = 2131034170;
		public static final int mode_external_player = 2131034171;
		public static final int sort_AsIs = 2131034172;
		public static final int sort_ByName= 2131034173;
		public static final int subtitlesOn = 2131034174;
		public static final int subtitlesOff = 2131034175;
		public static final int recorder_confirmation_title = 2131034176;
		public static final int application_name = 2131034177;
		public static final int main_activity_name = 2131034178;
		public static final int player_activity_name = 2131034179;
		public static final int rcu_red_button = 2131034180;
		public static final int rcu_green_button = 2131034181;
		public static final int rcu_orange_button = 2131034182;
		public static final int rcu_blue_button = 2131034183;
		public static final int movies = 2131034184;
		public static final int web_series = 2131034185;
	}
	
	public static final class layout
	{
		public static final int activity_main = 2130903040;
		public static final int activity_main_duplicate = 2130903041;
		public static final int activity_player = 2130903042;
		public static final int activity_player_new = 2130903043;
		public static final int activity_userinfo = 2130903044;
		public static final int category_grid_item = 2130903045;
		public static final int change_password_dialog = 2130903046;
		public static final int channel_detail = 2130903047;
		public static final int content_header = 2130903048;
		public static final int content_item = 2130903049;
		public static final int custom_show_channel_layout = 2130903050;
		public static final int customer_detail_form = 2130903051;
		public static final int episodes_dialog = 2130903052;
		public static final int fragment_categories = 2130903053;
		public static final int fragment_categories_item = 2130903054;
		public static final int fragment_channel_details = 2130903055;
		public static final int fragment_channel_infobox = 2130903056;
		public static final int fragment_channels = 2130903057;
		public static final int fragment_channels_item = 2130903058;
		public static final int fragment_channels_list = 2130903059;
		public static final int fragment_channels_list_item = 2130903060;
		public static final int fragment_datetime = 2130903061;
		public static final int fragment_epg = 2130903062;
		public static final int fragment_epg_list = 2130903063;
		public static final int fragment_epg_list_item = 2130903064;
		public static final int fragment_history = 2130903065;
		public static final int fragment_history_plan = 2130903066;
		public static final int fragment_history_plan_item = 2130903067;
		public static final int fragment_history_tabs = 2130903068;
		public static final int fragment_main = 2130903069;
		public static final int fragment_rcu_buttons = 2130903070;
		public static final int fragment_recorder_confirmation = 2130903071;
		public static final int fragment_recorder_epg = 2130903072;
		public static final int fragment_recording_planner = 2130903073;
		public static final int fragment_search = 2130903074;
		public static final int fragment_userinfo = 2130903075;
		public static final int fragment_userinfo_planheader = 2130903076;
		public static final int fragment_userinfo_planitem = 2130903077;
		public static final int main_categories_layout = 2130903078;
		public static final int panel_search_keyboard = 2130903079;
		public static final int password_dialog = 2130903080;
		public static final int rcu_buttons_panel = 2130903081;
		public static final int sb_holo_progress_bar_default = 2130903082;
		public static final int search_dialog = 2130903083;
		public static final int single_list_view_item = 2130903084;
		public static final int splash_screen = 2130903085;
		public static final int view_all_channels = 2130903086;
		public static final int widget_datetime_as_text = 2130903087;
	}
	
	public static final class id
	{
		public static final int fragment_datetime = 2131230720;
		public static final int datetime_year = 2131230721;
		public static final int datetime_month = 2131230722;
		public static final int datetime_day = 2131230723;
		public static final int datetime_hour = 2131230724;
		public static final int datetime_minute = 2131230725;
		public static final int datetime_second = 2131230726;
		public static final int today = 2131230727;
		public static final int fragment_recorder = 2131230728;
		public static final int datetime_start = 2131230729;
		public static final int datetime_finish = 2131230730;
		public static final int channel_epg_list = 2131230731;
		public static final int add_to_record_plan_button = 2131230732;
		public static final int record_now_button = 2131230733;
		public static final int drive_free_space = 2131230734;
		public static final int fragment_search = 2131230735;
		public static final int search_text = 2131230736;
		public static final int search_result = 2131230737;
		public static final int keyboard = 2131230738;
		public static final int prev_button = 2131230739;
		public static final int next_button = 2131230740;
		public static final int rcu_menu_button = 2131230741;
		public static final int rcu_search_button = 2131230742;
		public static final int exit_button = 2131230743;
		public static final int recharge_button = 2131230744;
		public static final int password = 2131230745;
		public static final int change_password_old = 2131230746;
		public static final int change_password_new = 2131230747;
		public static final int fragment_categories = 2131230748;
		public static final int fragment_category_icon = 2131230749;
		public static final int fragment_category_extra = 2131230750;
		public static final int fragment_category_name = 2131230751;
		public static final int fragment_channels = 2131230752;
		public static final int fragment_channel_logo = 2131230753;
		public static final int fragment_channel_name = 2131230754;
		public static final int channels_no_data = 2131230755;
		public static final int fragment_channel_info = 2131230756;
		public static final int fragment_channels_list = 2131230757;
		public static final int header = 2131230758;
		public static final int fragment_epg = 2131230759;
		public static final int channel_no = 2131230760;
		public static final int channel_icon = 2131230761;
		public static final int channel_code = 2131230762;
		public static final int channel_logo = 2131230763;
		public static final int channel_name = 2131230764;
		public static final int channel_info = 2131230765;
		public static final int epg_release_date = 2131230766;
		public static final int epg_director = 2131230767;
		public static final int epg_actors = 2131230768;
		public static final int epg_rating = 2131230769;
		public static final int epg_current_name = 2131230770;
		public static final int epg_current_time = 2131230771;
		public static final int epg_next_name = 2131230772;
		public static final int epg_next_time = 2131230773;
		public static final int epg_no_information = 2131230774;
		public static final int fragment_history = 2131230775;
		public static final int history_tabs = 2131230776;
		public static final int history_plan = 2131230777;
		public static final int history_plan_day_list = 2131230778;
		public static final int history_plan_item_time = 2131230779;
		public static final int history_plan_item_name = 2131230780;
		public static final int tabs_shift_left_button = 2131230781;
		public static final int tabs_shift_right_button = 2131230782;
		public static final int tabs_scroller = 2131230783;
		public static final int tabs_container = 2131230784;
		public static final int fragment_userinfo = 2131230785;
		public static final int userinfo_sno = 2131230786;
		public static final int userinfo_balance = 2131230787;
		public static final int userinfo_plans = 2131230788;
		public static final int userinfo_recharge_code = 2131230789;
		public static final int change_password_button = 2131230790;
		public static final int plan_name = 2131230791;
		public static final int plan_expiration = 2131230792;
		public static final int player_view = 2131230793;
		public static final int customer_sn_tl = 2131230794;
		public static final int customer_sn_tr = 2131230795;
		public static final int customer_sn_bl = 2131230796;
		public static final int customer_sn_br = 2131230797;
		public static final int channel_progress = 2131230798;
		public static final int subtitles_text = 2131230799;
		public static final int fragment_rcu_buttons = 2131230800;
		public static final int epg_red_label = 2131230801;
		public static final int epg_green_label = 2131230802;
		public static final int epg_orange_label = 2131230803;
		public static final int epg_blue_label = 2131230804;
		public static final int splash_text = 2131230805;
		public static final int splash_logo = 2131230806;
		public static final int splash_sno = 2131230807;
		public static final int splash_expiry = 2131230808;
		public static final int splash_message = 2131230809;
		public static final int splash_version = 2131230810;
		public static final int fragment_main = 2131230811;
		public static final int main_logo = 2131230812;
		public static final int category = 2131230813;
		public static final int calendar = 2131230814;
		public static final int customer_sn = 2131230815;
		public static final int serial_number = 2131230816;
		public static final int show_logs = 2131230817;
		public static final int lvContent = 2131230818;
		public static final int expandedListItem = 2131230819;
		public static final int listTitle = 2131230820;
		public static final int log = 2131230821;
		public static final int show_all_channels = 2131230822;
		public static final int category_title = 2131230823;
		public static final int channels_grid = 2131230824;
		public static final int get_channel_all_list = 2131230825;
		public static final int all_data_dashboard = 2131230826;
		public static final int channel_title = 2131230827;
		public static final int channel_description = 2131230828;
		public static final int current_banner = 2131230829;
		public static final int paly_channel = 2131230830;
		public static final int channels_list = 2131230831;
		public static final int series_episodes = 2131230832;
		public static final int program_actors = 2131230833;
		public static final int program_dirc = 2131230834;
		public static final int paly_trailer = 2131230835;
		public static final int check_thumbnail = 2131230836;
		public static final int media_player_view = 2131230837;
		public static final int cate_title = 2131230838;
		public static final int textView = 2131230839;
		public static final int textView2 = 2131230840;
		public static final int heading = 2131230841;
		public static final int actors = 2131230842;
		public static final int dirc = 2131230843;
		public static final int desc = 2131230844;
		public static final int action_btn = 2131230845;
		public static final int customer_full_name = 2131230846;
		public static final int customer_email = 2131230847;
		public static final int customer_phone = 2131230848;
		public static final int submit_customer_detail = 2131230849;
		public static final int channel_epg_no = 2131230850;
		public static final int space = 2131230851;
		public static final int space2 = 2131230852;
		public static final int bottomShift = 2131230853;
		public static final int search_separator = 2131230854;
		public static final int contentShift = 2131230855;
		public static final int txt_live_play_time = 2131230856;
		public static final int moviesList = 2131230857;
		public static final int webSeriesList = 2131230858;
		public static final int indianSeriesList = 2131230859;
		public static final int pakistaniSeriesList = 2131230860;
		public static final int youtubeList = 2131230861;
		public static final int search_channels = 2131230862;
		public static final int search_query = 2131230863;
		public static final int search_submit = 2131230864;
		public static final int textView5 = 2131230865;
		public static final int textView6 = 2131230866;
	}
	
	public static final class drawable
	{
		public static final int active_btn_bg = 2130837504;
		public static final int and_tv = 2130837505;
		public static final int ary_digital = 2130837506;
		public static final int cat_btn_bg = 2130837507;
		public static final int categories_divider = 2130837508;
		public static final int categories_selection_bg = 2130837509;
		public static final int category_bg_frame = 2130837510;
		public static final int category_bg_solid = 2130837511;
		public static final int category_focused_bg_frame = 2130837512;
		public static final int category_focused_bg_solid = 2130837513;
		public static final int category_normal_bg_frame = 2130837514;
		public static final int category_normal_bg_solid = 2130837515;
		public static final int channel_bg = 2130837516;
		public static final int channel_bg_frame = 2130837517;
		public static final int channel_bg_solid = 2130837518;
		public static final int channel_focused_bg = 2130837519;
		public static final int channel_focused_bg_frame = 2130837520;
		public static final int channel_focused_bg_solid = 2130837521;
		public static final int channel_normal_bg = 2130837522;
		public static final int channel_normal_bg_frame = 2130837523;
		public static final int channel_normal_bg_solid = 2130837524;
		public static final int channels_popup_list_bg = 2130837525;
		public static final int channels_popup_list_bg_= 2130837526;
		public static final int clock_background = 2130837527;
		public static final int clock_background_img = 2130837528;
		public static final int colors_tv = 2130837529;
		public static final int date_bkg = 2130837530;
		public static final int default_background = 2130837531;
		public static final int default_background_ = 2130837532;
		public static final int geo_tv = 2130837533;
		public static final int glowing_thumb = 2130837534;
		public static final int header_divider = 2130837535;
		public static final int history_tab_bg = 2130837536;
		public static final int history_tab_normal_bg = 2130837537;
		public static final int history_tab_selected_bg = 2130837538;
		public static final int hum_tv = 2130837539;
		public static final int icon = 2130837540;
		public static final int icon_ = 2130837541;
		public static final int icon_all = 2130837542;
		public static final int icon_favs = 2130837543;
		public static final int icon_folder = 2130837544;
		public static final int icon_lock = 2130837545;
		public static final int india_drama = 2130837546;
		public static final int indian_vod_background = 2130837547;
		public static final int keyboard_button_bg_solid = 2130837548;
		public static final int list_view_divider = 2130837549;
		public static final int live_vod_bg = 2130837550;
		public static final int logo = 2130837551;
		public static final int logo_ = 2130837552;
		public static final int main_background = 2130837553;
		public static final int noicon = 2130837554;
		public static final int noicon_ = 2130837555;
		public static final int outer_border = 2130837556;
		public static final int pakistan_vod_background = 2130837557;
		public static final int pakistani_drama = 2130837558;
		public static final int play_vid_btn_active = 2130837559;
		public static final int play_vid_btn_bg = 2130837560;
		public static final int progress_sectors_fade = 2130837561;
		public static final int rcu_blue_button = 2130837562;
		public static final int rcu_green_button = 2130837563;
		public static final int rcu_menu_button = 2130837564;
		public static final int rcu_orange_button = 2130837565;
		public static final int rcu_red_button = 2130837566;
		public static final int realtv_main_layout_fades = 2130837567;
		public static final int sab_tv = 2130837568;
		public static final int sb_holo_progress_bar_fade = 2130837569;
		public static final int search = 2130837570;
		public static final int sony_tv = 2130837571;
		public static final int spinner_76_inner_holo = 2130837572;
		public static final int spinner_76_outer_holo = 2130837573;
		public static final int spinner_76_outer_holo_ = 2130837574;
		public static final int splash_bg = 2130837575;
		public static final int splash_exit_button = 2130837576;
		public static final int splash_logo = 2130837577;
		public static final int star_bharat = 2130837578;
		public static final int star_plus = 2130837579;
		public static final int time_bg = 2130837580;
		public static final int vod_icon = 2130837581;
		public static final int wlogo = 2130837582;
		public static final int youtube = 2130837583;
		public static final int youtube_vod_background = 2130837584;
		public static final int zee_tv = 2130837585;
	}
	
	public static final class dimen
	{
		public static final int grid_view_row_height = 2131165184;
	}
	
	public static final class color
	{
		public static final int light_black = 2131099650;
		public static final int pink = 2131099649;
		public static final int white= 2131099648;
	}
	
	public static final class attr
	{
		public static final int text = 2130771968;
		public static final int textColor = 2130771969;
		public static final int textSize = 2130771970;
		public static final int progress = 2130771971;
		public static final int progressOffset = 2130771972;
		public static final int progressMax = 2130771973;
		public static final int progressWidth = 2130771974;
		public static final int progressColor = 2130771975;
		public static final int progressFlat = 2130771976;
		public static final int fade = 2130771977;
	}
	
	public static final class anim
	{
		public static final int channel_info_in = 2130968576;
		public static final int channel_info_out = 2130968577;
		public static final int channels_popup_in = 2130968578;
		public static final int channels_popup_out = 2130968579;
		public static final int rotate_self_center = 2130968580;
	}
}
