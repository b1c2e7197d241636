package uk.co.senab.photoview;

public final class R {
  public static final class styleable {
    public static final int[] CoordinatorLayout = {
      2130968851, 2130969143
    };
    
    public static final int[] CoordinatorLayout_Layout = {
      android.R.attr.layout_gravity, 2130968875, 2130968876, 2130968878, 2130968922, 2130968932, 2130968933
    };
    
    public static final int[] FontFamily = {
      2130968804, 2130968805, 2130968806, 2130968807, 2130968808, 2130968809
    };
    
    public static final int[] FontFamilyFont = {
      android.R.attr.font, android.R.attr.fontWeight, android.R.attr.fontStyle, 2130968802, 2130968810, 2130968811
    };
    
    public static final int CoordinatorLayout_Layout_android_layout_gravity = 0;
    
    public static final int CoordinatorLayout_Layout_layout_anchor = 1;
    
    public static final int CoordinatorLayout_Layout_layout_anchorGravity = 2;
    
    public static final int CoordinatorLayout_Layout_layout_behavior = 3;
    
    public static final int CoordinatorLayout_Layout_layout_dodgeInsetEdges = 4;
    
    public static final int CoordinatorLayout_Layout_layout_insetEdge = 5;
    
    public static final int CoordinatorLayout_Layout_layout_keyline = 6;
    
    public static final int CoordinatorLayout_keylines = 0;
    
    public static final int CoordinatorLayout_statusBarBackground = 1;
    
    public static final int FontFamilyFont_android_font = 0;
    
    public static final int FontFamilyFont_android_fontStyle = 2;
    
    public static final int FontFamilyFont_android_fontWeight = 1;
    
    public static final int FontFamilyFont_font = 3;
    
    public static final int FontFamilyFont_fontStyle = 4;
    
    public static final int FontFamilyFont_fontWeight = 5;
    
    public static final int FontFamily_fontProviderAuthority = 0;
    
    public static final int FontFamily_fontProviderCerts = 1;
    
    public static final int FontFamily_fontProviderFetchStrategy = 2;
    
    public static final int FontFamily_fontProviderFetchTimeout = 3;
    
    public static final int FontFamily_fontProviderPackage = 4;
    
    public static final int FontFamily_fontProviderQuery = 5;
  }
  
  public static final class style {
    public static final int TextAppearance_Compat_Notification = 2131624211;
    
    public static final int TextAppearance_Compat_Notification_Info = 2131624212;
    
    public static final int TextAppearance_Compat_Notification_Info_Media = 2131624213;
    
    public static final int TextAppearance_Compat_Notification_Line2 = 2131624214;
    
    public static final int TextAppearance_Compat_Notification_Line2_Media = 2131624215;
    
    public static final int TextAppearance_Compat_Notification_Media = 2131624216;
    
    public static final int TextAppearance_Compat_Notification_Time = 2131624217;
    
    public static final int TextAppearance_Compat_Notification_Time_Media = 2131624218;
    
    public static final int TextAppearance_Compat_Notification_Title = 2131624219;
    
    public static final int TextAppearance_Compat_Notification_Title_Media = 2131624220;
    
    public static final int Widget_Compat_NotificationActionContainer = 2131624341;
    
    public static final int Widget_Compat_NotificationActionText = 2131624342;
    
    public static final int Widget_Support_CoordinatorLayout = 2131624354;
  }
  
  public static final class string {
    public static final int status_bar_notification_info_overflow = 2131558797;
  }
  
  public static final class layout {
    public static final int notification_action = 2131427595;
    
    public static final int notification_action_tombstone = 2131427596;
    
    public static final int notification_media_action = 2131427597;
    
    public static final int notification_media_cancel_action = 2131427598;
    
    public static final int notification_template_big_media = 2131427599;
    
    public static final int notification_template_big_media_custom = 2131427600;
    
    public static final int notification_template_big_media_narrow = 2131427601;
    
    public static final int notification_template_big_media_narrow_custom = 2131427602;
    
    public static final int notification_template_custom_big = 2131427603;
    
    public static final int notification_template_icon_group = 2131427604;
    
    public static final int notification_template_lines_media = 2131427605;
    
    public static final int notification_template_media = 2131427606;
    
    public static final int notification_template_media_custom = 2131427607;
    
    public static final int notification_template_part_chronometer = 2131427608;
    
    public static final int notification_template_part_time = 2131427609;
  }
  
  public static final class integer {
    public static final int cancel_button_image_alpha = 2131361798;
    
    public static final int status_bar_notification_info_maxnum = 2131361803;
  }
  
  public static final class id {
    public static final int action0 = 2131296282;
    
    public static final int action_container = 2131296291;
    
    public static final int action_divider = 2131296293;
    
    public static final int action_image = 2131296294;
    
    public static final int action_text = 2131296300;
    
    public static final int actions = 2131296301;
    
    public static final int async = 2131296392;
    
    public static final int blocking = 2131296411;
    
    public static final int bottom = 2131296413;
    
    public static final int cancel_action = 2131296456;
    
    public static final int chronometer = 2131296476;
    
    public static final int end = 2131296568;
    
    public static final int end_padder = 2131296569;
    
    public static final int forever = 2131296606;
    
    public static final int icon = 2131296729;
    
    public static final int icon_group = 2131296730;
    
    public static final int info = 2131296780;
    
    public static final int italic = 2131296782;
    
    public static final int left = 2131296855;
    
    public static final int line1 = 2131296859;
    
    public static final int line3 = 2131296860;
    
    public static final int media_actions = 2131296963;
    
    public static final int none = 2131297004;
    
    public static final int normal = 2131297005;
    
    public static final int notification_background = 2131297007;
    
    public static final int notification_main_column = 2131297011;
    
    public static final int notification_main_column_container = 2131297012;
    
    public static final int right = 2131297128;
    
    public static final int right_icon = 2131297129;
    
    public static final int right_side = 2131297130;
    
    public static final int start = 2131297267;
    
    public static final int status_bar_latest_event_content = 2131297268;
    
    public static final int tag_transition_group = 2131297297;
    
    public static final int text = 2131297298;
    
    public static final int text2 = 2131297299;
    
    public static final int time = 2131297313;
    
    public static final int title = 2131297314;
    
    public static final int top = 2131297328;
  }
  
  public static final class drawable {
    public static final int notification_action_background = 2131231123;
    
    public static final int notification_bg = 2131231124;
    
    public static final int notification_bg_low = 2131231125;
    
    public static final int notification_bg_low_normal = 2131231126;
    
    public static final int notification_bg_low_pressed = 2131231127;
    
    public static final int notification_bg_normal = 2131231128;
    
    public static final int notification_bg_normal_pressed = 2131231129;
    
    public static final int notification_icon_background = 2131231130;
    
    public static final int notification_template_icon_bg = 2131231131;
    
    public static final int notification_template_icon_low_bg = 2131231132;
    
    public static final int notification_tile_bg = 2131231133;
    
    public static final int notify_panel_notification_icon_bg = 2131231134;
  }
  
  public static final class dimen {
    public static final int compat_button_inset_horizontal_material = 2131165271;
    
    public static final int compat_button_inset_vertical_material = 2131165272;
    
    public static final int compat_button_padding_horizontal_material = 2131165273;
    
    public static final int compat_button_padding_vertical_material = 2131165274;
    
    public static final int compat_control_corner_material = 2131165275;
    
    public static final int notification_action_icon_size = 2131165378;
    
    public static final int notification_action_text_size = 2131165379;
    
    public static final int notification_big_circle_margin = 2131165380;
    
    public static final int notification_content_margin_start = 2131165381;
    
    public static final int notification_large_icon_height = 2131165382;
    
    public static final int notification_large_icon_width = 2131165383;
    
    public static final int notification_main_column_padding_top = 2131165384;
    
    public static final int notification_media_narrow_margin = 2131165385;
    
    public static final int notification_right_icon_size = 2131165386;
    
    public static final int notification_right_side_padding_top = 2131165387;
    
    public static final int notification_small_icon_background_padding = 2131165388;
    
    public static final int notification_small_icon_size_as_large = 2131165389;
    
    public static final int notification_subtext_size = 2131165390;
    
    public static final int notification_top_pad = 2131165391;
    
    public static final int notification_top_pad_large_text = 2131165392;
  }
  
  public static final class color {
    public static final int notification_action_color_filter = 2131099910;
    
    public static final int notification_icon_bg_color = 2131099911;
    
    public static final int notification_material_background_media_default_color = 2131099912;
    
    public static final int primary_text_default_material_dark = 2131099935;
    
    public static final int ripple_material_light = 2131099948;
    
    public static final int secondary_text_default_material_dark = 2131099957;
    
    public static final int secondary_text_default_material_light = 2131099958;
  }
  
  public static final class bool {
    public static final int abc_action_bar_embed_tabs = 2131034112;
  }
  
  public static final class attr {
    public static final int coordinatorLayoutStyle = 2130968722;
    
    public static final int font = 2130968802;
    
    public static final int fontProviderAuthority = 2130968804;
    
    public static final int fontProviderCerts = 2130968805;
    
    public static final int fontProviderFetchStrategy = 2130968806;
    
    public static final int fontProviderFetchTimeout = 2130968807;
    
    public static final int fontProviderPackage = 2130968808;
    
    public static final int fontProviderQuery = 2130968809;
    
    public static final int fontStyle = 2130968810;
    
    public static final int fontWeight = 2130968811;
    
    public static final int keylines = 2130968851;
    
    public static final int layout_anchor = 2130968875;
    
    public static final int layout_anchorGravity = 2130968876;
    
    public static final int layout_behavior = 2130968878;
    
    public static final int layout_dodgeInsetEdges = 2130968922;
    
    public static final int layout_insetEdge = 2130968932;
    
    public static final int layout_keyline = 2130968933;
    
    public static final int statusBarBackground = 2130969143;
  }
}
