package com.welvatia;

public final class R {
    public static final class attr {
        public static final int font = 2130771975;
        public static final int fontProviderAuthority = 2130771968;
        public static final int fontProviderCerts = 2130771971;
        public static final int fontProviderFetchStrategy = 2130771972;
        public static final int fontProviderFetchTimeout = 2130771973;
        public static final int fontProviderPackage = 2130771969;
        public static final int fontProviderQuery = 2130771970;
        public static final int fontStyle = 2130771974;
        public static final int fontWeight = 2130771976;
    }

    public static final class drawable {
        public static final int ic_launcher = 2130837509;
        public static final int ic_launcher_round = 2130837510;
        public static final int ic_loading_0 = 2130837511;
        public static final int ic_loading_1 = 2130837512;
        public static final int ic_loading_2 = 2130837513;
        public static final int ic_loading_3 = 2130837514;
        public static final int ic_loading_4 = 2130837515;
        public static final int ic_loading_5 = 2130837516;
        public static final int ic_loading_6 = 2130837517;
        public static final int ic_loading_7 = 2130837518;
        public static final int icon_loading = 2130837519;
        public static final int loading_images = 2130837528;
        public static final int notification_action_background = 2130837573;
        public static final int notification_bg = 2130837574;
        public static final int notification_bg_low = 2130837575;
        public static final int notification_bg_low_normal = 2130837576;
        public static final int notification_bg_low_pressed = 2130837577;
        public static final int notification_bg_normal = 2130837578;
        public static final int notification_bg_normal_pressed = 2130837579;
        public static final int notification_icon_background = 2130837580;
        public static final int notification_template_icon_bg = 2130837605;
        public static final int notification_template_icon_low_bg = 2130837606;
        public static final int notification_tile_bg = 2130837581;
        public static final int notify_panel_notification_icon_bg = 2130837582;
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131165188;
        public static final int compat_button_inset_vertical_material = 2131165189;
        public static final int compat_button_padding_horizontal_material = 2131165190;
        public static final int compat_button_padding_vertical_material = 2131165191;
        public static final int compat_control_corner_material = 2131165192;
        public static final int notification_action_icon_size = 2131165195;
        public static final int notification_action_text_size = 2131165196;
        public static final int notification_big_circle_margin = 2131165197;
        public static final int notification_content_margin_start = 2131165185;
        public static final int notification_large_icon_height = 2131165198;
        public static final int notification_large_icon_width = 2131165199;
        public static final int notification_main_column_padding_top = 2131165186;
        public static final int notification_media_narrow_margin = 2131165187;
        public static final int notification_right_icon_size = 2131165200;
        public static final int notification_right_side_padding_top = 2131165184;
        public static final int notification_small_icon_background_padding = 2131165201;
        public static final int notification_small_icon_size_as_large = 2131165202;
        public static final int notification_subtext_size = 2131165203;
        public static final int notification_top_pad = 2131165204;
        public static final int notification_top_pad_large_text = 2131165205;
    }

    public static final class string {
        public static final int loading_name = 2131034121;
        public static final int status_bar_notification_info_overflow = 2131034112;
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131296256;
        public static final int TextAppearance_Compat_Notification_Info = 2131296257;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131296271;
        public static final int TextAppearance_Compat_Notification_Time = 2131296260;
        public static final int TextAppearance_Compat_Notification_Title = 2131296262;
        public static final int Widget_Compat_NotificationActionContainer = 2131296264;
        public static final int Widget_Compat_NotificationActionText = 2131296265;
        public static final int loading_Theme = 2131296276;
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131230720;
        public static final int notification_icon_bg_color = 2131230728;
        public static final int primary_text_default_material_dark = 2131230732;
        public static final int ripple_material_light = 2131230733;
        public static final int secondary_text_default_material_dark = 2131230734;
        public static final int secondary_text_default_material_light = 2131230735;
    }

    public static final class styleable {
        public static final int[] FontFamily = {2130771968, 2130771969, 2130771970, 2130771971, 2130771972, 2130771973};
        public static final int[] FontFamilyFont = {2130771974, 2130771975, 2130771976};
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 3;
        public static final int FontFamily_fontProviderFetchStrategy = 4;
        public static final int FontFamily_fontProviderFetchTimeout = 5;
        public static final int FontFamily_fontProviderPackage = 1;
        public static final int FontFamily_fontProviderQuery = 2;
        public static final int FontFamilyFont_font = 1;
        public static final int FontFamilyFont_fontStyle = 0;
        public static final int FontFamilyFont_fontWeight = 2;
    }

    public static final class layout {
        public static final int notification_action = 2130903086;
        public static final int notification_action_tombstone = 2130903087;
        public static final int notification_template_custom_big = 2130903094;
        public static final int notification_template_icon_group = 2130903095;
        public static final int notification_template_part_chronometer = 2130903099;
        public static final int notification_template_part_time = 2130903100;
        public static final int view_loading_dialog = 2130903120;
    }

    public static final class anim {
        public static final int loading_progressbar = 2130968578;
    }

    public static final class id {
        public static final int action_container = 2131361985;
        public static final int action_divider = 2131361992;
        public static final int action_image = 2131361986;
        public static final int action_text = 2131361987;
        public static final int actions = 2131362001;
        public static final int async = 2131361797;
        public static final int blocking = 2131361798;
        public static final int chronometer = 2131361997;
        public static final int forever = 2131361799;
        public static final int icon = 2131361999;
        public static final int icon_group = 2131362002;
        public static final int info = 2131361998;
        public static final int italic = 2131361800;
        public static final int left = 2131361868;
        public static final int line1 = 2131361792;
        public static final int line3 = 2131361793;
        public static final int loading = 2131362065;
        public static final int normal = 2131361801;
        public static final int notification_background = 2131362000;
        public static final int notification_main_column = 2131361994;
        public static final int notification_main_column_container = 2131361993;
        public static final int right = 2131361869;
        public static final int right_icon = 2131362003;
        public static final int right_side = 2131361995;
        public static final int text = 2131361794;
        public static final int text2 = 2131361795;
        public static final int time = 2131361996;
        public static final int title = 2131361796;
        public static final int top = 2131361804;
    }

    public static final class bool {
        public static final int abc_action_bar_embed_tabs = 2131099648;
    }

    public static final class integer {
        public static final int cancel_button_image_alpha = 2131427328;
        public static final int status_bar_notification_info_maxnum = 2131427329;
    }
}
