package androidx.viewpager;

public final class R {
    private R() {
    }

    public static final class attr {
        public static final int alpha = 2130903079;
        public static final int font = 2130903205;
        public static final int fontProviderAuthority = 2130903207;
        public static final int fontProviderCerts = 2130903208;
        public static final int fontProviderFetchStrategy = 2130903210;
        public static final int fontProviderFetchTimeout = 2130903211;
        public static final int fontProviderPackage = 2130903212;
        public static final int fontProviderQuery = 2130903213;
        public static final int fontStyle = 2130903215;
        public static final int fontVariationSettings = 2130903216;
        public static final int fontWeight = 2130903217;
        public static final int ttcIndex = 2130903419;

        private attr() {
        }
    }

    public static final class color {
        public static final int notification_action_color_filter = 2131034218;
        public static final int notification_icon_bg_color = 2131034219;
        public static final int ripple_material_light = 2131034230;
        public static final int secondary_text_default_material_light = 2131034232;

        private color() {
        }
    }

    public static final class dimen {
        public static final int compat_button_inset_horizontal_material = 2131099747;
        public static final int compat_button_inset_vertical_material = 2131099748;
        public static final int compat_button_padding_horizontal_material = 2131099749;
        public static final int compat_button_padding_vertical_material = 2131099750;
        public static final int compat_control_corner_material = 2131099751;
        public static final int compat_notification_large_icon_max_height = 2131099752;
        public static final int compat_notification_large_icon_max_width = 2131099753;
        public static final int notification_action_icon_size = 2131099769;
        public static final int notification_action_text_size = 2131099770;
        public static final int notification_big_circle_margin = 2131099771;
        public static final int notification_content_margin_start = 2131099772;
        public static final int notification_large_icon_height = 2131099773;
        public static final int notification_large_icon_width = 2131099774;
        public static final int notification_main_column_padding_top = 2131099775;
        public static final int notification_media_narrow_margin = 2131099776;
        public static final int notification_right_icon_size = 2131099777;
        public static final int notification_right_side_padding_top = 2131099778;
        public static final int notification_small_icon_background_padding = 2131099779;
        public static final int notification_small_icon_size_as_large = 2131099780;
        public static final int notification_subtext_size = 2131099781;
        public static final int notification_top_pad = 2131099782;
        public static final int notification_top_pad_large_text = 2131099783;

        private dimen() {
        }
    }

    public static final class drawable {
        public static final int notification_action_background = 2131165354;
        public static final int notification_bg = 2131165355;
        public static final int notification_bg_low = 2131165356;
        public static final int notification_bg_low_normal = 2131165357;
        public static final int notification_bg_low_pressed = 2131165358;
        public static final int notification_bg_normal = 2131165359;
        public static final int notification_bg_normal_pressed = 2131165360;
        public static final int notification_icon_background = 2131165361;
        public static final int notification_template_icon_bg = 2131165363;
        public static final int notification_template_icon_low_bg = 2131165364;
        public static final int notification_tile_bg = 2131165365;
        public static final int notify_panel_notification_icon_bg = 2131165366;

        private drawable() {
        }
    }

    public static final class id {
        public static final int action_container = 2131230767;
        public static final int action_divider = 2131230769;
        public static final int action_image = 2131230770;
        public static final int action_text = 2131230776;
        public static final int actions = 2131230777;
        public static final int async = 2131230785;
        public static final int blocking = 2131230791;
        public static final int chronometer = 2131230834;
        public static final int forever = 2131230889;
        public static final int icon = 2131230899;
        public static final int icon_group = 2131230900;
        public static final int info = 2131230904;
        public static final int italic = 2131230907;
        public static final int line1 = 2131230942;
        public static final int line3 = 2131230943;
        public static final int normal = 2131230964;
        public static final int notification_background = 2131230965;
        public static final int notification_main_column = 2131230966;
        public static final int notification_main_column_container = 2131230967;
        public static final int right_icon = 2131230990;
        public static final int right_side = 2131230991;
        public static final int tag_transition_group = 2131231046;
        public static final int tag_unhandled_key_event_manager = 2131231047;
        public static final int tag_unhandled_key_listeners = 2131231048;
        public static final int text = 2131231050;
        public static final int text2 = 2131231051;
        public static final int time = 2131231054;
        public static final int title = 2131231055;

        private id() {
        }
    }

    public static final class integer {
        public static final int status_bar_notification_info_maxnum = 2131296261;

        private integer() {
        }
    }

    public static final class layout {
        public static final int notification_action = 2131427378;
        public static final int notification_action_tombstone = 2131427379;
        public static final int notification_template_custom_big = 2131427386;
        public static final int notification_template_icon_group = 2131427387;
        public static final int notification_template_part_chronometer = 2131427391;
        public static final int notification_template_part_time = 2131427392;

        private layout() {
        }
    }

    public static final class string {
        public static final int status_bar_notification_info_overflow = 2131624029;

        private string() {
        }
    }

    public static final class style {
        public static final int TextAppearance_Compat_Notification = 2131689726;
        public static final int TextAppearance_Compat_Notification_Info = 2131689727;
        public static final int TextAppearance_Compat_Notification_Line2 = 2131689729;
        public static final int TextAppearance_Compat_Notification_Time = 2131689732;
        public static final int TextAppearance_Compat_Notification_Title = 2131689734;
        public static final int Widget_Compat_NotificationActionContainer = 2131689845;
        public static final int Widget_Compat_NotificationActionText = 2131689846;

        private style() {
        }
    }

    public static final class styleable {
        public static final int ColorStateListItem_alpha = 3;
        public static final int ColorStateListItem_android_alpha = 1;
        public static final int ColorStateListItem_android_color = 0;
        public static final int ColorStateListItem_android_lStar = 2;
        public static final int ColorStateListItem_lStar = 4;
        public static final int FontFamilyFont_android_font = 0;
        public static final int FontFamilyFont_android_fontStyle = 2;
        public static final int FontFamilyFont_android_fontVariationSettings = 4;
        public static final int FontFamilyFont_android_fontWeight = 1;
        public static final int FontFamilyFont_android_ttcIndex = 3;
        public static final int FontFamilyFont_font = 5;
        public static final int FontFamilyFont_fontStyle = 6;
        public static final int FontFamilyFont_fontVariationSettings = 7;
        public static final int FontFamilyFont_fontWeight = 8;
        public static final int FontFamilyFont_ttcIndex = 9;
        public static final int FontFamily_fontProviderAuthority = 0;
        public static final int FontFamily_fontProviderCerts = 1;
        public static final int FontFamily_fontProviderFallbackQuery = 2;
        public static final int FontFamily_fontProviderFetchStrategy = 3;
        public static final int FontFamily_fontProviderFetchTimeout = 4;
        public static final int FontFamily_fontProviderPackage = 5;
        public static final int FontFamily_fontProviderQuery = 6;
        public static final int FontFamily_fontProviderSystemFontFamily = 7;
        public static final int GradientColorItem_android_color = 0;
        public static final int GradientColorItem_android_offset = 1;
        public static final int GradientColor_android_centerColor = 7;
        public static final int GradientColor_android_centerX = 3;
        public static final int GradientColor_android_centerY = 4;
        public static final int GradientColor_android_endColor = 1;
        public static final int GradientColor_android_endX = 10;
        public static final int GradientColor_android_endY = 11;
        public static final int GradientColor_android_gradientRadius = 5;
        public static final int GradientColor_android_startColor = 0;
        public static final int GradientColor_android_startX = 8;
        public static final int GradientColor_android_startY = 9;
        public static final int GradientColor_android_tileMode = 6;
        public static final int GradientColor_android_type = 2;
        public static final int[] ColorStateListItem = {16843173, 16843551, 16844359, 2130903079, 2130903236};
        public static final int[] FontFamily = {2130903207, 2130903208, 2130903209, 2130903210, 2130903211, 2130903212, 2130903213, 2130903214};
        public static final int[] FontFamilyFont = {16844082, 16844083, 16844095, 16844143, 16844144, 2130903205, 2130903215, 2130903216, 2130903217, 2130903419};
        public static final int[] GradientColor = {16843165, 16843166, 16843169, 16843170, 16843171, 16843172, 16843265, 16843275, 16844048, 16844049, 16844050, 16844051};
        public static final int[] GradientColorItem = {16843173, 16844052};

        private styleable() {
        }
    }
}
