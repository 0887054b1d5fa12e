package com.ls.smartspeller.en;

public final class R {
    public static final class array {
        public static final int language_codes=0x7f050000;
        public static final int language_names=0x7f050001;
        public static final int standard_names=0x7f050002;
    }
    public static final class attr {
        public static final int cloneHeight=0x7f010002;
        public static final int cloneWidth=0x7f010001;
        public static final int group=0x7f010000;
    }
    public static final class color {
        public static final int transparent=0x7f060000;
        public static final int transparent_full=0x7f060001;
    }
    public static final class drawable {
        public static final int about=0x7f020000;
        public static final int about_button=0x7f020001;
        public static final int about_button_focused=0x7f020002;
        public static final int about_button_normal=0x7f020003;
        public static final int about_button_pressed=0x7f020004;
        public static final int blue=0x7f020005;
        public static final int blue_drop=0x7f020006;
        public static final int blue_filler=0x7f020007;
        public static final int board=0x7f020008;
        public static final int bottle=0x7f020009;
        public static final int bottle_back=0x7f02000a;
        public static final int bubble=0x7f02000b;
        public static final int categories=0x7f02000c;
        public static final int child_mode=0x7f02000d;
        public static final int czech=0x7f02000e;
        public static final int dan=0x7f02000f;
        public static final int darkblue=0x7f020010;
        public static final int darkblue_drop=0x7f020011;
        public static final int darkblue_filler=0x7f020012;
        public static final int dice_test=0x7f020013;
        public static final int dropdown=0x7f020014;
        public static final int easy=0x7f020015;
        public static final int easy_normal=0x7f020016;
        public static final int easy_selected=0x7f020017;
        public static final int edukids=0x7f020018;
        public static final int eng=0x7f020019;
        public static final int final_bg=0x7f02001a;
        public static final int finn=0x7f02001b;
        public static final int fran=0x7f02001c;
        public static final int free=0x7f02001d;
        public static final int free_active=0x7f02001e;
        public static final int free_apps_tab=0x7f02001f;
        public static final int free_normal=0x7f020020;
        public static final int full=0x7f020021;
        public static final int fullversion_sun=0x7f020022;
        public static final int germ=0x7f020023;
        public static final int grass960x=0x7f020024;
        public static final int green=0x7f020025;
        public static final int green_drop=0x7f020026;
        public static final int green_filler=0x7f020027;
        public static final int happy_sun=0x7f020028;
        public static final int hard=0x7f020029;
        public static final int hard_normal=0x7f02002a;
        public static final int hard_selected=0x7f02002b;
        public static final int icon=0x7f02002c;
        public static final int intro_button=0x7f02002d;
        public static final int intro_button_focused=0x7f02002e;
        public static final int intro_button_normal=0x7f02002f;
        public static final int intro_button_pressed=0x7f020030;
        public static final int ital=0x7f020031;
        public static final int levelbackground=0x7f020032;
        public static final int link=0x7f020033;
        public static final int logo=0x7f020034;
        public static final int medium=0x7f020035;
        public static final int medium_normal=0x7f020036;
        public static final int medium_selected=0x7f020037;
        public static final int more_button_focused=0x7f020038;
        public static final int more_button_normal=0x7f020039;
        public static final int more_button_pressed=0x7f02003a;
        public static final int more_games_button=0x7f02003b;
        public static final int neth=0x7f02003c;
        public static final int noicon=0x7f02003d;
        public static final int norw=0x7f02003e;
        public static final int ok_button=0x7f02003f;
        public static final int ok_button_focuesd=0x7f020040;
        public static final int ok_button_focused=0x7f020041;
        public static final int ok_button_normal=0x7f020042;
        public static final int ok_button_pressed=0x7f020043;
        public static final int orange=0x7f020044;
        public static final int orange_drop=0x7f020045;
        public static final int orange_filler=0x7f020046;
        public static final int paid_active=0x7f020047;
        public static final int paid_apps_tab=0x7f020048;
        public static final int paid_normal=0x7f020049;
        public static final int pol=0x7f02004a;
        public static final int port=0x7f02004b;
        public static final int promotion_button=0x7f02004c;
        public static final int promotion_button_normal=0x7f02004d;
        public static final int promotion_button_pressed=0x7f02004e;
        public static final int promotion_buttons_bg=0x7f02004f;
        public static final int promotion_picture=0x7f020050;
        public static final int promotion_text_bg=0x7f020051;
        public static final int purchase_bg=0x7f020052;
        public static final int red=0x7f020053;
        public static final int red_drop=0x7f020054;
        public static final int red_filler=0x7f020055;
        public static final int related_active=0x7f020056;
        public static final int related_apps_tab=0x7f020057;
        public static final int related_normal=0x7f020058;
        public static final int replay_button=0x7f020059;
        public static final int replay_focused=0x7f02005a;
        public static final int replay_normal=0x7f02005b;
        public static final int replay_pressed=0x7f02005c;
        public static final int reset_act_all=0x7f02005d;
        public static final int reset_act_blue=0x7f02005e;
        public static final int reset_act_darkblue=0x7f02005f;
        public static final int reset_act_green=0x7f020060;
        public static final int reset_act_orange=0x7f020061;
        public static final int reset_act_red=0x7f020062;
        public static final int reset_act_violet=0x7f020063;
        public static final int reset_act_yellow=0x7f020064;
        public static final int reset_button_all=0x7f020065;
        public static final int reset_button_blue=0x7f020066;
        public static final int reset_button_darkblue=0x7f020067;
        public static final int reset_button_green=0x7f020068;
        public static final int reset_button_orange=0x7f020069;
        public static final int reset_button_red=0x7f02006a;
        public static final int reset_button_violet=0x7f02006b;
        public static final int reset_button_yellow=0x7f02006c;
        public static final int reset_pass_all=0x7f02006d;
        public static final int reset_pass_blue=0x7f02006e;
        public static final int reset_pass_darkblue=0x7f02006f;
        public static final int reset_pass_green=0x7f020070;
        public static final int reset_pass_orange=0x7f020071;
        public static final int reset_pass_red=0x7f020072;
        public static final int reset_pass_violet=0x7f020073;
        public static final int reset_pass_yellow=0x7f020074;
        public static final int rus=0x7f020075;
        public static final int sad_sun=0x7f020076;
        public static final int settings_button=0x7f020077;
        public static final int settings_button_focused=0x7f020078;
        public static final int settings_button_normal=0x7f020079;
        public static final int settings_button_pressed=0x7f02007a;
        public static final int sharing_button=0x7f02007b;
        public static final int sharing_focused=0x7f02007c;
        public static final int sharing_normal=0x7f02007d;
        public static final int sharing_pressed=0x7f02007e;
        public static final int skip_button=0x7f02007f;
        public static final int skip_focused=0x7f020080;
        public static final int skip_normal=0x7f020081;
        public static final int skip_pressed=0x7f020082;
        public static final int smart_speller_background=0x7f020083;
        public static final int solved_bubble=0x7f020084;
        public static final int sound_button=0x7f020085;
        public static final int soundoff_focused=0x7f020086;
        public static final int soundoff_normal=0x7f020087;
        public static final int soundoff_pressed=0x7f020088;
        public static final int soundon_focused=0x7f020089;
        public static final int soundon_normal=0x7f02008a;
        public static final int soundon_pressed=0x7f02008b;
        public static final int spain=0x7f02008c;
        public static final int swed=0x7f02008d;
        public static final int toast_frame=0x7f02008e;
        public static final int trial_sun=0x7f02008f;
        public static final int ukr=0x7f020090;
        public static final int underdice_test=0x7f020091;
        public static final int violet=0x7f020092;
        public static final int violet_drop=0x7f020093;
        public static final int violet_filler=0x7f020094;
        public static final int yellow=0x7f020095;
        public static final int yellow_drop=0x7f020096;
        public static final int yellow_filler=0x7f020097;
    }
    public static final class id {
        public static final int btn_cancel=0x7f0a0004;
        public static final int btn_purchase=0x7f0a0003;
        public static final int button_panel=0x7f0a0012;
        public static final int fence_layout=0x7f0a0018;
        public static final int flag_view=0x7f0a0009;
        public static final int free_apps=0x7f0a000e;
        public static final int grass_layout=0x7f0a0019;
        public static final int icon_view=0x7f0a000b;
        public static final int imageView1=0x7f0a0005;
        public static final int imageView2=0x7f0a0015;
        public static final int imageView3=0x7f0a0016;
        public static final int language_view=0x7f0a000a;
        public static final int linearLayout1=0x7f0a0006;
        public static final int main_layout=0x7f0a0010;
        public static final int max=0x7f0a0000;
        public static final int message_text_view=0x7f0a0011;
        public static final int min=0x7f0a0001;
        public static final int negative_button=0x7f0a0014;
        public static final int none=0x7f0a0002;
        public static final int paid_apps=0x7f0a000f;
        public static final int positive_button=0x7f0a0013;
        public static final int related_apps=0x7f0a000d;
        public static final int textView1=0x7f0a0008;
        public static final int textView2=0x7f0a0007;
        public static final int theme_selector_main_layout=0x7f0a0017;
        public static final int title_view=0x7f0a000c;
    }
    public static final class integer {
        public static final int language_selector_height=0x7f070000;
        public static final int settings_font_name=0x7f070001;
    }
    public static final class layout {
        public static final int billing_dialog=0x7f030000;
        public static final int child_lock_dialog=0x7f030001;
        public static final int language_to_select=0x7f030002;
        public static final int other_apps_item=0x7f030003;
        public static final int other_apps_layout=0x7f030004;
        public static final int promotion_dialog=0x7f030005;
        public static final int selected_language=0x7f030006;
        public static final int splash_screen=0x7f030007;
        public static final int theme_selector=0x7f030008;
    }
    public static final class raw {
        public static final int bubble=0x7f040000;
        public static final int choose=0x7f040001;
        public static final int drop=0x7f040002;
        public static final int effect_tick=0x7f040003;
        public static final int full=0x7f040004;
        public static final int incorrect=0x7f040005;
        public static final int touch=0x7f040006;
    }
    public static final class string {
        public static final int amazon_market=0x7f080000;
        public static final int app_name=0x7f080001;
        public static final int appirate_utils_message_after_appname=0x7f080002;
        public static final int appirate_utils_message_before_appname=0x7f080003;
        public static final int application_key=0x7f080004;
        public static final int back_to_demo=0x7f080005;
        public static final int billing_not_supported_message=0x7f080006;
        public static final int button_easy=0x7f080007;
        public static final int button_hard=0x7f080008;
        public static final int button_medium=0x7f080009;
        public static final int buy_full=0x7f08000a;
        public static final int cant_show_promotion=0x7f08000b;
        public static final int check_market_parameters=0x7f08000c;
        public static final int child_lock_header=0x7f08000d;
        public static final int child_lock_instruction=0x7f08000e;
        public static final int def_lan_code=0x7f08000f;
        public static final int flurry_promotion_key=0x7f080010;
        public static final int google_play_store=0x7f080011;
        public static final int language_code=0x7f080012;
        public static final int loading_dialog_title=0x7f080013;
        public static final int loading_languae_content=0x7f080014;
        public static final int loading_languae_title=0x7f080015;
        public static final int msg_error_connection=0x7f080016;
        public static final int msg_no_messages_title=0x7f080017;
        public static final int restoring_transactions=0x7f080018;
        public static final int security_key=0x7f080019;
        public static final int turbo_shop_1=0x7f08001a;
        public static final int turbo_shop_2=0x7f08001b;
        public static final int typeface_file=0x7f08001c;
        public static final int version_code=0x7f08001d;
    }
    public static final class style {
        public static final int Speller_Dialog=0x7f090000;
        public static final int Theme_Transparent=0x7f090001;
    }
    public static final class styleable {
        /** Attributes that can be used with a Gemini.
           <p>Includes the following attributes:</p>
           <table>
           <colgroup align="left" />
           <colgroup align="left" />
           <tr><th>Attribute</th><th>Description</th></tr>
           <tr><td><code>{@link #Gemini_cloneHeight com.ls.smartspeller.en:cloneHeight}</code></td><td></td></tr>
           <tr><td><code>{@link #Gemini_cloneWidth com.ls.smartspeller.en:cloneWidth}</code></td><td></td></tr>
           <tr><td><code>{@link #Gemini_group com.ls.smartspeller.en:group}</code></td><td></td></tr>
           </table>
           @see #Gemini_cloneHeight
           @see #Gemini_cloneWidth
           @see #Gemini_group
         */
        public static final int[] Gemini = {
            0x7f010000, 0x7f010001, 0x7f010002
        };
        /**
          <p>This symbol is the offset where the {@link com.ls.smartspeller.en.R.attr#cloneHeight} attribute's value can be found in the {@link #Gemini} array.
          @attr name com.ls.smartspeller.en:cloneHeight
        */
        public static final int Gemini_cloneHeight = 2;
        /**
          <p>This symbol is the offset where the {@link com.ls.smartspeller.en.R.attr#cloneWidth} attribute's value can be found in the {@link #Gemini} array.
          @attr name com.ls.smartspeller.en:cloneWidth
        */
        public static final int Gemini_cloneWidth = 1;
        /**
          <p>This symbol is the offset where the {@link com.ls.smartspeller.en.R.attr#group} attribute's value can be found in the {@link #Gemini} array.
          @attr name com.ls.smartspeller.en:group
        */
        public static final int Gemini_group = 0;
    };
}
