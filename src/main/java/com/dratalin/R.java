package com.dratalin;

public final class R {
    public static final class bool {
        public static final int abc_action_bar_embed_tabs=0x7f060000;
    }

    public static final class color {
        public static final int notification_action_color_filter=0x7f080000;
        public static final int notification_icon_bg_color=0x7f080008;

        public static final int notification_material_background_media_default_color=0x7f080009;
        public static final int pictureselect_transparent=0x7f08000a;
        public static final int pictureselect_transparent_divider=0x7f08000b;
        public static final int primary_text_default_material_dark=0x7f08000c;
        public static final int ripple_material_light=0x7f08000d;
        public static final int secondary_text_default_material_dark=0x7f08000e;
        public static final int secondary_text_default_material_light=0x7f08000f;
    }

    public static final class dimen {
        public static final int image_thumbnail_size=0x7f070009;
        public static final int image_thumbnail_spacing=0x7f07000a;

        public static final int notification_action_icon_size=0x7f07000b;
        public static final int notification_action_text_size=0x7f07000c;
        public static final int notification_big_circle_margin=0x7f07000d;
        public static final int notification_content_margin_start=0x7f070001;
        public static final int notification_large_icon_height=0x7f07000e;
        public static final int notification_large_icon_width=0x7f07000f;
        public static final int notification_main_column_padding_top=0x7f070002;
        public static final int notification_media_narrow_margin=0x7f070003;
        public static final int notification_right_icon_size=0x7f070010;
        public static final int notification_right_side_padding_top=0x7f070000;
        public static final int notification_small_icon_background_padding=0x7f070011;
        public static final int notification_small_icon_size_as_large=0x7f070012;
        public static final int notification_subtext_size=0x7f070013;
        public static final int notification_top_pad=0x7f070014;
        public static final int notification_top_pad_large_text=0x7f070015;
    }

    public static final class drawable {
        public static final int btn_check_dark=0x7f020001;
        public static final int btn_check_light=0x7f020002;
        public static final int empty_photo=0x7f020003;
        public static final int ic_arrow_left_white=0x7f020004;
        public static final int ic_launcher=0x7f020005;
        public static final int ic_launcher_round=0x7f020006;
        public static final int notification_action_background=0x7f020045;
        public static final int notification_bg=0x7f020046;
        public static final int notification_bg_low=0x7f020047;
        public static final int notification_bg_low_normal=0x7f020048;
        public static final int notification_bg_low_pressed=0x7f020049;
        public static final int notification_bg_normal=0x7f02004a;
        public static final int notification_bg_normal_pressed=0x7f02004b;
        public static final int notification_icon_background=0x7f02004c;
        public static final int notification_template_icon_bg=0x7f020065;
        public static final int notification_template_icon_low_bg=0x7f020066;
        public static final int notification_tile_bg=0x7f02004d;
        public static final int notify_panel_notification_icon_bg=0x7f02004e;
    }

    public static final class id {
        public static final int action0=0x7f0a00c4;
        public static final int action_container=0x7f0a00c1;
        public static final int action_divider=0x7f0a00c8;
        public static final int action_image=0x7f0a00c2;
        public static final int action_text=0x7f0a00c3;
        public static final int actions=0x7f0a00d1;
        public static final int back=0x7f0a000d;
        public static final int cancel=0x7f0a000e;
        public static final int cancel_action=0x7f0a00c5;
        public static final int cb_imageview=0x7f0a004f;
        public static final int chronometer=0x7f0a00cd;
        public static final int confirm=0x7f0a0010;
        public static final int end_padder=0x7f0a00d4;
        public static final int error=0x7f0a0110;
        public static final int gv_main=0x7f0a000f;
        public static final int icon=0x7f0a00cf;
        public static final int icon_group=0x7f0a00d2;
        public static final int info=0x7f0a00ce;
        public static final int iv_imageView=0x7f0a004e;
        public static final int line1=0x7f0a0000;
        public static final int line3=0x7f0a0001;
        public static final int media_actions=0x7f0a00c7;
        public static final int normal=0x7f0a0009;
        public static final int notification_background=0x7f0a00d0;
        public static final int notification_main_column=0x7f0a00ca;
        public static final int notification_main_column_container=0x7f0a00c9;
        public static final int progress=0x7f0a0011;
        public static final int right_icon=0x7f0a00d3;
        public static final int right_side=0x7f0a00cb;
        public static final int status_bar_latest_event_content=0x7f0a00c6;
        public static final int text=0x7f0a0002;
        public static final int text2=0x7f0a0003;
        public static final int time=0x7f0a00cc;
        public static final int title=0x7f0a0004;
        public static final int top=0x7f0a000c;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha=0x7f0b0000;
        public static final int status_bar_notification_info_maxnum=0x7f0b0001;
    }

    public static final class layout {
        public static final int activity_image_choice=0x7f030001;
        public static final int imageview=0x7f030016;
        public static final int notification_action=0x7f03002e;
        public static final int notification_action_tombstone=0x7f03002f;
        public static final int notification_media_action=0x7f030030;
        public static final int notification_media_cancel_action=0x7f030031;
        public static final int notification_template_big_media=0x7f030032;
        public static final int notification_template_big_media_custom=0x7f030033;
        public static final int notification_template_big_media_narrow=0x7f030034;
        public static final int notification_template_big_media_narrow_custom=0x7f030035;
        public static final int notification_template_custom_big=0x7f030036;
        public static final int notification_template_icon_group=0x7f030037;
        public static final int notification_template_lines_media=0x7f030038;
        public static final int notification_template_media=0x7f030039;
        public static final int notification_template_media_custom=0x7f03003a;
        public static final int notification_template_part_chronometer=0x7f03003b;
        public static final int notification_template_part_time=0x7f03003c;
        public static final int view_image_progress=0x7f03004f;
    }

    public static final class string {

        public static final int my_name=0x7f05000a;
        public static final int status_bar_notification_info_overflow=0x7f050000;
    }

    public static final class style {
        public static final int MyTheme=0x7f09000d;
    }

}
