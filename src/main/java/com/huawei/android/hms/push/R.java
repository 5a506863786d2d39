package com.huawei.android.hms.push;

public final class R {
   private R() {
   }

   public static final class style {
      public static final int upsdkDlDialog = 2131821216;

      private style() {
      }
   }

   public static final class string {
      public static final int connect_server_fail_prompt_toast = 2131755189;
      public static final int getting_message_fail_prompt_toast = 2131755211;
      public static final int hms_abort = 2131755215;
      public static final int hms_abort_message = 2131755216;
      public static final int hms_bindfaildlg_message = 2131755217;
      public static final int hms_bindfaildlg_title = 2131755218;
      public static final int hms_cancel = 2131755219;
      public static final int hms_check_failure = 2131755220;
      public static final int hms_check_no_update = 2131755221;
      public static final int hms_checking = 2131755222;
      public static final int hms_confirm = 2131755223;
      public static final int hms_download_failure = 2131755224;
      public static final int hms_download_no_space = 2131755225;
      public static final int hms_download_retry = 2131755226;
      public static final int hms_downloading = 2131755227;
      public static final int hms_downloading_loading = 2131755228;
      public static final int hms_downloading_new = 2131755229;
      public static final int hms_gamebox_name = 2131755230;
      public static final int hms_install = 2131755231;
      public static final int hms_install_message = 2131755232;
      public static final int hms_push_channel = 2131755233;
      public static final int hms_retry = 2131755234;
      public static final int hms_update = 2131755235;
      public static final int hms_update_message = 2131755236;
      public static final int hms_update_message_new = 2131755237;
      public static final int hms_update_title = 2131755238;
      public static final int no_available_network_prompt_toast = 2131755307;
      public static final int third_app_dl_cancel_download_prompt_ex = 2131755962;
      public static final int third_app_dl_install_failed = 2131755963;
      public static final int third_app_dl_sure_cancel_download = 2131755964;
      public static final int upsdk_app_dl_installing = 2131755970;
      public static final int upsdk_app_download_info_new = 2131755971;
      public static final int upsdk_app_size = 2131755972;
      public static final int upsdk_app_version = 2131755973;
      public static final int upsdk_cancel = 2131755974;
      public static final int upsdk_checking_update_prompt = 2131755975;
      public static final int upsdk_choice_update = 2131755976;
      public static final int upsdk_detail = 2131755977;
      public static final int upsdk_install = 2131755978;
      public static final int upsdk_ota_app_name = 2131755979;
      public static final int upsdk_ota_cancel = 2131755980;
      public static final int upsdk_ota_force_cancel_new = 2131755981;
      public static final int upsdk_ota_notify_updatebtn = 2131755982;
      public static final int upsdk_ota_title = 2131755983;
      public static final int upsdk_update_check_no_new_version = 2131755984;
      public static final int upsdk_updating = 2131755985;

      private string() {
      }
   }

   public static final class layout {
      public static final int hms_download_progress = 2131493049;
      public static final int hwpush_buttons_layout = 2131493050;
      public static final int hwpush_icons_layout = 2131493051;
      public static final int hwpush_layout2 = 2131493052;
      public static final int hwpush_layout4 = 2131493053;
      public static final int hwpush_layout7 = 2131493054;
      public static final int hwpush_layout8 = 2131493055;
      public static final int upsdk_app_dl_progress_dialog = 2131493220;
      public static final int upsdk_ota_update_view = 2131493221;

      private layout() {
      }
   }

   public static final class id {
      public static final int action = 2131296305;
      public static final int appsize_textview = 2131296349;
      public static final int big_pic = 2131296367;
      public static final int cancel_imageview = 2131296413;
      public static final int content_layout = 2131296473;
      public static final int content_textview = 2131296474;
      public static final int divider = 2131296540;
      public static final int download_info_progress = 2131296541;
      public static final int hms_message_text = 2131296628;
      public static final int hms_progress_bar = 2131296629;
      public static final int hms_progress_text = 2131296630;
      public static final int icon = 2131296661;
      public static final int line1 = 2131296761;
      public static final int line3 = 2131296762;
      public static final int linear_buttons = 2131296764;
      public static final int linear_icons = 2131296765;
      public static final int name = 2131296869;
      public static final int name_layout = 2131296871;
      public static final int name_textview = 2131296872;
      public static final int right_btn = 2131297069;
      public static final int size = 2131297218;
      public static final int size_layout = 2131297221;
      public static final int small_btn = 2131297226;
      public static final int smallicon = 2131297227;
      public static final int status_bar_latest_event_content = 2131297263;
      public static final int text = 2131297292;
      public static final int third_app_dl_progress_text = 2131297305;
      public static final int third_app_dl_progressbar = 2131297306;
      public static final int third_app_warn_text = 2131297307;
      public static final int title = 2131297313;
      public static final int version = 2131297424;
      public static final int version_layout = 2131297425;
      public static final int version_textview = 2131297426;

      private id() {
      }
   }

   public static final class drawable {
      public static final int upsdk_btn_emphasis_normal_layer = 2131231296;
      public static final int upsdk_cancel_normal = 2131231297;
      public static final int upsdk_cancel_pressed = 2131231298;
      public static final int upsdk_third_download_bg = 2131231299;
      public static final int upsdk_update_all_button = 2131231300;

      private drawable() {
      }
   }

   public static final class dimen {
      public static final int upsdk_dialog_content_size = 2131167161;
      public static final int upsdk_dialog_subtitle_size = 2131167162;

      private dimen() {
      }
   }

   public static final class color {
      public static final int upsdk_black = 2131099986;
      public static final int upsdk_blue_text_007dff = 2131099987;
      public static final int upsdk_category_button_select_pressed = 2131099988;
      public static final int upsdk_white = 2131099989;

      private color() {
      }
   }
}
