package biz.altefen.components;

public final class R {
    public static final class anim {
        public static int channel_info_in=0x7f040000;
        public static int channel_info_out=0x7f040001;
        public static int channels_popup_in=0x7f040002;
        public static int channels_popup_out=0x7f040003;
        public static int rotate_self_center=0x7f040004;
    }
    public static final class attr {
        public static int fade=0x7f010009;
        public static int progress=0x7f010003;
        public static int progressColor=0x7f010007;
        public static int progressFlat=0x7f010008;
        public static int progressMax=0x7f010005;
        public static int progressOffset=0x7f010004;
        public static int progressWidth=0x7f010006;
        public static int text=0x7f010000;
        public static int textColor=0x7f010001;
        public static int textSize=0x7f010002;
    }
    public static final class drawable {
        public static int sb_holo_progress_bar_fade=0x7f020041;
    }
    public static final class id {
        public static int add_to_record_plan_button=0x7f06000c;
        public static int bottomShift=0x7f060066;
        public static int calendar=0x7f06005e;
        public static int category=0x7f06005d;
        public static int change_password_button=0x7f060046;
        public static int change_password_new=0x7f06001b;
        public static int change_password_old=0x7f06001a;
        public static int channel_code=0x7f06002a;
        public static int channel_epg_list=0x7f06000b;
        public static int channel_epg_no=0x7f060063;
        public static int channel_icon=0x7f060029;
        public static int channel_info=0x7f06002d;
        public static int channel_logo=0x7f06002b;
        public static int channel_name=0x7f06002c;
        public static int channel_no=0x7f060028;
        public static int channel_progress=0x7f06004e;
        public static int channels_no_data=0x7f060023;
        public static int contentShift=0x7f060068;
        public static int customer_sn=0x7f06005f;
        public static int customer_sn_bl=0x7f06004c;
        public static int customer_sn_br=0x7f06004d;
        public static int customer_sn_tl=0x7f06004a;
        public static int customer_sn_tr=0x7f06004b;
        public static int datetime_day=0x7f060003;
        public static int datetime_finish=0x7f06000a;
        public static int datetime_hour=0x7f060004;
        public static int datetime_minute=0x7f060005;
        public static int datetime_month=0x7f060002;
        public static int datetime_second=0x7f060006;
        public static int datetime_start=0x7f060009;
        public static int datetime_year=0x7f060001;
        public static int drive_free_space=0x7f06000e;
        public static int epg_actors=0x7f060030;
        public static int epg_blue_label=0x7f060054;
        public static int epg_current_name=0x7f060032;
        public static int epg_current_time=0x7f060033;
        public static int epg_director=0x7f06002f;
        public static int epg_green_label=0x7f060052;
        public static int epg_next_name=0x7f060034;
        public static int epg_next_time=0x7f060035;
        public static int epg_no_information=0x7f060036;
        public static int epg_orange_label=0x7f060053;
        public static int epg_rating=0x7f060031;
        public static int epg_red_label=0x7f060051;
        public static int epg_release_date=0x7f06002e;
        public static int exit_button=0x7f060017;
        public static int fragment_categories=0x7f06001c;
        public static int fragment_category_extra=0x7f06001e;
        public static int fragment_category_icon=0x7f06001d;
        public static int fragment_category_name=0x7f06001f;
        public static int fragment_channel_info=0x7f060024;
        public static int fragment_channel_logo=0x7f060021;
        public static int fragment_channel_name=0x7f060022;
        public static int fragment_channels=0x7f060020;
        public static int fragment_channels_list=0x7f060025;
        public static int fragment_datetime=0x7f060000;
        public static int fragment_epg=0x7f060027;
        public static int fragment_history=0x7f060037;
        public static int fragment_main=0x7f06005b;
        public static int fragment_rcu_buttons=0x7f060050;
        public static int fragment_recorder=0x7f060008;
        public static int fragment_search=0x7f06000f;
        public static int fragment_userinfo=0x7f060041;
        public static int header=0x7f060026;
        public static int history_plan=0x7f060039;
        public static int history_plan_day_list=0x7f06003a;
        public static int history_plan_item_name=0x7f06003c;
        public static int history_plan_item_time=0x7f06003b;
        public static int history_tabs=0x7f060038;
        public static int keyboard=0x7f060012;
        public static int main_logo=0x7f06005c;
        public static int media_player_view=0x7f060060;
        public static int next_button=0x7f060014;
        public static int password=0x7f060019;
        public static int plan_expiration=0x7f060048;
        public static int plan_name=0x7f060047;
        public static int player_view=0x7f060049;
        public static int prev_button=0x7f060013;
        public static int rcu_menu_button=0x7f060015;
        public static int rcu_search_button=0x7f060016;
        public static int recharge_button=0x7f060018;
        public static int record_now_button=0x7f06000d;
        public static int search_result=0x7f060011;
        public static int search_separator=0x7f060067;
        public static int search_text=0x7f060010;
        public static int space=0x7f060064;
        public static int space2=0x7f060065;
        public static int splash_expiry=0x7f060058;
        public static int splash_logo=0x7f060056;
        public static int splash_message=0x7f060059;
        public static int splash_sno=0x7f060057;
        public static int splash_text=0x7f060055;
        public static int splash_version=0x7f06005a;
        public static int subtitles_text=0x7f06004f;
        public static int tabs_container=0x7f060040;
        public static int tabs_scroller=0x7f06003f;
        public static int tabs_shift_left_button=0x7f06003d;
        public static int tabs_shift_right_button=0x7f06003e;
        public static int textView=0x7f060061;
        public static int textView2=0x7f060062;
        public static int textView5=0x7f060069;
        public static int textView6=0x7f06006a;
        public static int today=0x7f060007;
        public static int userinfo_balance=0x7f060043;
        public static int userinfo_plans=0x7f060044;
        public static int userinfo_recharge_code=0x7f060045;
        public static int userinfo_sno=0x7f060042;
    }
    public static final class layout {
        public static int sb_holo_progress_bar_default=0x7f03002a;
    }
    public static final class string {
        public static int library_name=0x7f050000;
    }
    public static final class style {
        public static int DefaultDateTimePickerStyle=0x7f070002;
        public static int DefaultEpgListItemStyle=0x7f070005;
        public static int DefaultVirtualKeyboardButton=0x7f07000e;
        public static int DefaultYearDateTimePickerStyle=0x7f070003;
        public static int MainLogoSize=0x7f070000;
        public static int NormalWhiteLabel=0x7f070004;
        public static int PopUpChannelDetails=0x7f070008;
        public static int PopUpChannelDetails_EPG=0x7f07000b;
        public static int PopUpChannelDetails_Large=0x7f07000a;
        public static int PopUpChannelDetails_Logo=0x7f07000c;
        public static int PopUpChannelDetails_Text=0x7f070009;
        public static int RcuButton=0x7f070001;
        public static int RecordConfirmationDialogButton=0x7f070007;
        public static int RecordConfirmationDialogLabel=0x7f070006;
        public static int SplashLabels=0x7f07000d;
    }
    public static final class styleable {
        public static final int[] sbHoloProgressBar={
            0x7f010000, 0x7f010001, 0x7f010002, 0x7f010003,
            0x7f010004, 0x7f010005, 0x7f010006, 0x7f010007,
            0x7f010008, 0x7f010009
        };
        public static int sbHoloProgressBar_fade=9;
        public static int sbHoloProgressBar_progress=3;
        public static int sbHoloProgressBar_progressColor=7;
        public static int sbHoloProgressBar_progressFlat=8;
        public static int sbHoloProgressBar_progressMax=5;
        public static int sbHoloProgressBar_progressOffset=4;
        public static int sbHoloProgressBar_progressWidth=6;
        public static int sbHoloProgressBar_text=0;
        public static int sbHoloProgressBar_textColor=1;
        public static int sbHoloProgressBar_textSize=2;
    }
}
