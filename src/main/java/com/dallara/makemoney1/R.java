package com.dallara.makemoney1;

public final class R {
    public static final class anim {
        public static final int fade_in=0x7f040000;
        public static final int fade_out=0x7f040001;
        public static final int fast=0x7f040002;
        public static final int head_in=0x7f040003;
        public static final int head_out=0x7f040004;
        public static final int hold=0x7f040005;
        public static final int no=0x7f040006;
        public static final int push_bottom_in=0x7f040007;
        public static final int push_bottom_out=0x7f040008;
        public static final int push_top_in=0x7f040009;
        public static final int push_top_in2=0x7f04000a;
        public static final int push_top_out=0x7f04000b;
        public static final int push_top_out2=0x7f04000c;
        public static final int slide_in_from_bottom=0x7f04000d;
        public static final int slide_in_from_left=0x7f04000e;
        public static final int slide_in_from_right=0x7f04000f;
        public static final int slide_in_from_top=0x7f040010;
        public static final int slide_out_to_bottom=0x7f040011;
        public static final int slide_out_to_left=0x7f040012;
        public static final int slide_out_to_right=0x7f040013;
        public static final int slide_out_to_top=0x7f040014;
        public static final int umeng_socialize_fade_in=0x7f040015;
        public static final int umeng_socialize_fade_out=0x7f040016;
        public static final int umeng_socialize_shareboard_animation_in=0x7f040017;
        public static final int umeng_socialize_shareboard_animation_out=0x7f040018;
        public static final int umeng_socialize_slide_in_from_bottom=0x7f040019;
        public static final int umeng_socialize_slide_out_from_bottom=0x7f04001a;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int topic_bg_color=0x7f080000;
        public static final int topic_text_color=0x7f080001;
    }
    public static final class dimen {
        public static final int activity_horizontal_margin=0x7f050000;
        public static final int activity_vertical_margin=0x7f050001;
        public static final int topic_height=0x7f050002;
        public static final int topic_text_size=0x7f050003;
    }
    public static final class drawable {
        public static final int arrow_back=0x7f020000;
        public static final int bottom_0_0=0x7f020001;
        public static final int bottom_0_1=0x7f020002;
        public static final int bottom_1_0=0x7f020003;
        public static final int bottom_1_1=0x7f020004;
        public static final int bottom_2_0=0x7f020005;
        public static final int bottom_2_1=0x7f020006;
        public static final int bottom_3_0=0x7f020007;
        public static final int bottom_3_1=0x7f020008;
        public static final int bz_login=0x7f020009;
        public static final int cover=0x7f02000a;
        public static final int default_head=0x7f02000b;
        public static final int ic_launcher=0x7f02000c;
        public static final int icon_arrow_0=0x7f02000d;
        public static final int icon_arrow_1=0x7f02000e;
        public static final int icon_m4_0=0x7f02000f;
        public static final int icon_m4_1=0x7f020010;
        public static final int icon_m4_2=0x7f020011;
        public static final int icon_m4_3=0x7f020012;
        public static final int icon_m4_4=0x7f020013;
        public static final int icon_m4_5=0x7f020014;
        public static final int icon_m4_6=0x7f020015;
        public static final int icon_m4_7=0x7f020016;
        public static final int icon_m4_8=0x7f020017;
        public static final int icon_share_0=0x7f020018;
        public static final int icon_share_1=0x7f020019;
        public static final int icon_share_2=0x7f02001a;
        public static final int icon_share_3=0x7f02001b;
        public static final int loading_bg=0x7f02001c;
        public static final int loading_pic=0x7f02001d;
        public static final int null_image=0x7f02001e;
        public static final int rank_0=0x7f02001f;
        public static final int rank_1=0x7f020020;
        public static final int rank_2=0x7f020021;
        public static final int wx=0x7f020022;
    }
    public static final class id {
        public static final int action_settings=0x7f0a0056;
        public static final int amoney=0x7f0a0028;
        public static final int bh=0x7f0a0022;
        public static final int bottomLayout=0x7f0a0019;
        public static final int button_0=0x7f0a0006;
        public static final int button_1=0x7f0a0009;
        public static final int button_2=0x7f0a000c;
        public static final int button_3=0x7f0a000f;
        public static final int button_getMoney=0x7f0a0029;
        public static final int button_getYzm=0x7f0a0015;
        public static final int button_login=0x7f0a0016;
        public static final int button_invitation=0x7f0a003f;
        public static final int button_invitation2=0x7f0a0040;
        public static final int date=0x7f0a0033;
        public static final int edit_tel=0x7f0a0013;
        public static final int edit_yzm=0x7f0a0014;
        public static final int head=0x7f0a0020;
        public static final int image=0x7f0a003b;
        public static final int image_0=0x7f0a0007;
        public static final int image_1=0x7f0a000a;
        public static final int image_2=0x7f0a000d;
        public static final int image_3=0x7f0a0010;
        public static final int layout=0x7f0a0054;
        public static final int line=0x7f0a0055;
        public static final int listView=0x7f0a0023;
        public static final int listView_headView_text=0x7f0a0034;
        public static final int loading_progressBar=0x7f0a0035;
        public static final int loading_text=0x7f0a0036;
        public static final int look=0x7f0a0032;
        public static final int mLayout=0x7f0a0024;
        public static final int money=0x7f0a0025;
        public static final int main3_item_0=0x7f0a004a;
        public static final int main3_item_1=0x7f0a004b;
        public static final int main3_item_2=0x7f0a004c;
        public static final int main3_item_3=0x7f0a004d;
        public static final int main3_item_4=0x7f0a004e;
        public static final int main3_item_5=0x7f0a004f;
        public static final int main3_item_6=0x7f0a0050;
        public static final int main3_item_7=0x7f0a0051;
        public static final int main3_item_8=0x7f0a0053;
        public static final int mainLayout=0x7f0a0012;
        public static final int mask=0x7f0a0017;
        public static final int menu_0_button=0x7f0a0043;
        public static final int menu_0_line=0x7f0a0045;
        public static final int menu_0_text=0x7f0a0044;
        public static final int menu_1_button=0x7f0a0046;
        public static final int menu_1_line=0x7f0a0048;
        public static final int menu_1_text=0x7f0a0047;
        public static final int msg_box_bottom_space=0x7f0a001c;
        public static final int msg_box_button_1=0x7f0a001d;
        public static final int msg_box_button_2=0x7f0a001e;
        public static final int msg_box_content=0x7f0a001b;
        public static final int msg_box_topic=0x7f0a001a;
        public static final int name=0x7f0a0021;
        public static final int number=0x7f0a0031;
        public static final int progressBar=0x7f0a0004;
        public static final int qrImage=0x7f0a003e;
        public static final int scrollView1=0x7f0a0049;
        public static final int shifuBh=0x7f0a002f;
        public static final int shoutuNum=0x7f0a003d;
        public static final int shoutuTotal=0x7f0a003c;
        public static final int signLayout=0x7f0a002c;
        public static final int subview=0x7f0a0018;
        public static final int tadaytotal=0x7f0a0041;
        public static final int tel=0x7f0a0027;
        public static final int textView1=0x7f0a0005;
        public static final int text_0=0x7f0a0008;
        public static final int text_1=0x7f0a000b;
        public static final int text_2=0x7f0a000e;
        public static final int text_3=0x7f0a0011;
        public static final int topCardLayout=0x7f0a0038;
        public static final int topLeft_button=0x7f0a0000;
        public static final int topMenu=0x7f0a0039;
        public static final int topRight_button=0x7f0a0002;
        public static final int top_arrow_left=0x7f0a0037;
        public static final int top_arrow_right=0x7f0a003a;
        public static final int topic=0x7f0a0001;
        public static final int total=0x7f0a0042;
        public static final int trophy=0x7f0a0030;
        public static final int userBh=0x7f0a002d;
        public static final int userHeadLayout=0x7f0a001f;
        public static final int userName=0x7f0a002b;
        public static final int userNameLayout=0x7f0a002a;
        public static final int userTelLayout=0x7f0a002e;
        public static final int web_webView=0x7f0a0003;
        public static final int zfb=0x7f0a0026;
        public static final int zhuanTotal=0x7f0a0052;
    }
    public static final class layout {
        public static final int activity_atricle=0x7f030000;
        public static final int activity_cover=0x7f030001;
        public static final int activity_login=0x7f030002;
        public static final int activity_mainview=0x7f030003;
        public static final int activity_msg_box=0x7f030004;
        public static final int activity_rank=0x7f030005;
        public static final int activity_sharemw=0x7f030006;
        public static final int activity_take_account=0x7f030007;
        public static final int activity_userinfo=0x7f030008;
        public static final int activity_web=0x7f030009;
        public static final int item_rank=0x7f03000a;
        public static final int item_s1_0=0x7f03000b;
        public static final int item_s1_1=0x7f03000c;
        public static final int item_shoutu_0=0x7f03000d;
        public static final int item_shoutu_1=0x7f03000e;
        public static final int listview_headview=0x7f03000f;
        public static final int loading_bg=0x7f030010;
        public static final int main_sub_0=0x7f030011;
        public static final int main_sub_1=0x7f030012;
        public static final int main_sub_2=0x7f030013;
        public static final int main_sub_3=0x7f030014;
        public static final int s1_category=0x7f030015;
    }
    public static final class menu {
        public static final int activity__login=0x7f090000;
    }
    public static final class string {
        public static final int action_settings=0x7f060001;
        public static final int app_name=0x7f060000;
    }
    public static final class style {
        public static final int AppBaseTheme=0x7f070000;
        public static final int AppTheme=0x7f070001;
    }
}
