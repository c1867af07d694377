package com.ralderex.sushimemberapp;

/**
 * Wrapper class for the application's resources.
 */
public final class R {
    private R() {
    }

    public static final class color {
        public static int Cyan = 2131099648;
        public static int Orange = 2131099649;
        public static int backcover = 2131099679;
        public static int black = 2131099687;
        public static int bodybg = 2131099689;
        public static int btModify = 2131099700;
        public static int colorAccent = 2131099705;
        public static int colorPrimary = 2131099706;
        public static int colorPrimary1 = 2131099707;
        public static int colorPrimaryDark = 2131099708;
        public static int darkgreen = 2131099727;
        public static int floralwhite = 2131099734;
        public static int gray = 2131099737;
        public static int hdline = 2131099738;
        public static int ic_launcher_background = 2131099741;
        public static int lightGreen = 2131099744;
        public static int linen = 2131099746;
        public static int mtbn = 2131099759;
        public static int newbn = 2131099760;
        public static int red = 2131099773;
        public static int viewfinder_border = 2131099809;
        public static int viewfinder_laser = 2131099810;
        public static int viewfinder_mask = 2131099811;
        public static int wheat = 2131099812;
        public static int white = 2131099813;

        private color() {
        }
    }

    public static final class drawable {
        public static int blue = 2131230804;
        public static int btnreg = 2131230822;
        public static int btnregred = 2131230823;
        public static int btnsend = 2131230824;
        public static int darkgray = 2131230845;
        public static int dialog_01 = 2131230848;
        public static int dialog_02 = 2131230849;
        public static int editinput = 2131230852;
        public static int ic_launcher_background = 2131230868;
        public static int ic_launcher_foreground = 2131230869;
        public static int ic_stat_name = 2131230871;
        public static int loading1 = 2131230877;
        public static int white = 2131230923;

        private drawable() {
        }
    }

    public static final class layout {
        public static int activity_ex_web_view = 2131492892;
        public static int activity_facebook_login = 2131492893;
        public static int activity_main = 2131492894;
        public static int activity_zxing = 2131492896;
        public static int barcodescanbase = 2131492897;
        public static int barcodescanbase2 = 2131492898;
        public static int key_itembtn = 2131492905;
        public static int lltoast = 2131492907;
        public static int main_ui = 2131492908;
        public static int msgchart = 2131492909;
        public static int msgshow = 2131492910;
        public static int popwebview = 2131492932;
        public static int small_spinner_dropdown_item = 2131492936;
        public static int small_spinner_item = 2131492937;
        public static int talk = 2131492939;

        private layout() {
        }
    }

    public static final class mipmap {
        public static int apbarh20 = 2131623936;
        public static int arrow5 = 2131623937;
        public static int btn_back_disabled = 2131623938;
        public static int btn_back_pressed = 2131623939;
        public static int btn_button01_disabled = 2131623940;
        public static int btn_button01_pressed = 2131623941;
        public static int btn_button02_disabled = 2131623942;
        public static int btn_button02_pressed = 2131623943;
        public static int btn_setup_disabled = 2131623944;
        public static int btn_setup_pressed = 2131623945;
        public static int button_blue = 2131623946;
        public static int chat_bg = 2131623947;
        public static int closescan = 2131623948;
        public static int female = 2131623949;
        public static int ic_launcher = 2131623950;
        public static int ic_launcher_foreground = 2131623951;
        public static int ic_launcher_round = 2131623952;
        public static int icon01 = 2131623953;
        public static int icon05 = 2131623954;
        public static int icon06 = 2131623955;
        public static int input = 2131623956;
        public static int input01 = 2131623957;
        public static int input_keyin = 2131623958;
        public static int keyin = 2131623959;
        public static int loading = 2131623960;
        public static int logo = 2131623961;
        public static int male = 2131623962;
        public static int menu = 2131623963;
        public static int menu_bg = 2131623964;
        public static int scanbackground = 2131623967;
        public static int scanimage = 2131623968;
        public static int setting = 2131623969;
        public static int shadow = 2131623970;
        public static int shirushi1 = 2131623971;
        public static int shirushi2 = 2131623972;
        public static int submit = 2131623973;
        public static int submit_slip = 2131623974;
        public static int submit_slip_red = 2131623975;
        public static int title_background = 2131623976;
        public static int vip = 2131623977;

        private mipmap() {
        }
    }

    public static final class id {
        public static int BtnKey1 = 2131296257;
        public static int BtnLast = 2131296258;
        public static int BtnSend = 2131296259;
        public static int Button02 = 2131296260;
        public static int EditText01 = 2131296262;
        public static int ExWebView = 2131296263;
        public static int FLayout01 = 2131296264;
        public static int FLayout02 = 2131296265;
        public static int FLbase = 2131296266;
        public static int FLscan = 2131296267;
        public static int LLDock = 2131296269;
        public static int LLMe = 2131296270;
        public static int LLNewUser = 2131296271;
        public static int LLOther = 2131296272;
        public static int LLUserlist = 2131296273;
        public static int LLWeb = 2131296274;
        public static int LLWebcmd = 2131296275;
        public static int LLcmd = 2131296276;
        public static int LLmain = 2131296277;
        public static int LLpage = 2131296278;
        public static int LLtalk = 2131296279;
        public static int ListView01 = 2131296280;
        public static int TVtagAccid = 2131296288;
        public static int TxtTitle = 2131296289;
        public static int btn_back = 2131296384;
        public static int btn_back2 = 2131296385;
        public static int btn_keyin = 2131296388;
        public static int btn_keyin2 = 2131296389;
        public static int btn_scanimage = 2131296390;
        public static int btn_scanimage2 = 2131296391;
        public static int btnbackmain = 2131296392;
        public static int button1 = 2131296393;
        public static int container = 2131296415;
        public static int editalk = 2131296451;
        public static int imageView1 = 2131296491;
        public static int imageView2 = 2131296492;
        public static int imageView4 = 2131296493;
        public static int imageView8 = 2131296494;
        public static int imvLoading = 2131296501;
        public static int info = 2131296503;
        public static int listView1 = 2131296526;
        public static int llToast = 2131296528;
        public static int llToastContent = 2131296529;
        public static int login_button = 2131296533;
        public static int myWebView1 = 2131296544;
        public static int tableLayout2 = 2131296648;
        public static int tableRow3 = 2131296649;
        public static int tableRow4 = 2131296650;
        public static int textView1 = 2131296668;
        public static int textView2 = 2131296669;
        public static int textView3 = 2131296670;
        public static int textView4 = 2131296671;
        public static int tvImageToast = 2131296686;
        public static int tvTextToast = 2131296687;
        public static int tvTitleToast = 2131296688;
        public static int tv_msg = 2131296699;
        public static int zxingview = 2131296738;

        private id() {
        }
    }

    public static final class integer {
        public static int viewfinder_border_length = 2131361799;
        public static int viewfinder_border_width = 2131361800;

        private integer() {
        }
    }

    public static final class raw {
        public static int magent = 2131689473;

        private raw() {
        }
    }

    public static final class string {
        public static int Conn_Settings = 2131755008;
        public static int action_settings = 2131755036;
        public static int already_registered = 2131755037;
        public static int app_name = 2131755039;
        public static int cancel = 2131755048;
        public static int close = 2131755049;
        public static int facebook_app_id = 2131755070;
        public static int fb_login_protocol_scheme = 2131755071;
        public static int gcm_defaultSenderId = 2131755080;
        public static int gcm_deleted = 2131755081;
        public static int gcm_error = 2131755082;
        public static int gcm_message = 2131755083;
        public static int gcm_recoverable_error = 2131755084;
        public static int gcm_registered = 2131755085;
        public static int gcm_unregistered = 2131755086;
        public static int google_api_key = 2131755091;
        public static int google_app_id = 2131755092;
        public static int google_crash_reporting_api_key = 2131755093;
        public static int google_storage_bucket = 2131755094;
        public static int ikeyback = 2131755095;
        public static int notification_channel_id = 2131755096;
        public static int project_id = 2131755137;
        public static int server_register_error = 2131755139;
        public static int server_registered = 2131755140;
        public static int server_registering = 2131755141;
        public static int server_unregister_error = 2131755142;
        public static int server_unregistered = 2131755143;
        public static int str627 = 2131755145;
        public static int sure = 2131755146;

        private string() {
        }
    }

    public static final class style {
        public static int AppTheme = 2131820549;

        private style() {
        }
    }

    public static final class xml {
        public static int network_security_config = 2131951617;
        public static int preferences = 2131951618;
        public static int preferencesb = 2131951619;

        private xml() {
        }
    }

}
