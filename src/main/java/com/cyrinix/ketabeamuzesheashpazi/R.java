package com.cyrinix.ketabeamuzesheashpazi;

public final class R {
    private R() {}

    public static final class anim {
        public static final int fade_in = 0x7f01001c;
        public static final int fade_out = 0x7f01001d;
        public static final int view_hide = 0x7f01002e;
        public static final int view_show = 0x7f01002f;

        private anim() {}
    }

    public static final class color {
        public static final int black = 0x7f050021;
        public static final int blackTxt = 0x7f050022;
        public static final int black_opacity_10 = 0x7f050023;
        public static final int black_opacity_15 = 0x7f050024;
        public static final int colorAccent = 0x7f050037;
        public static final int colorPrimary = 0x7f050038;
        public static final int colorPrimaryDark = 0x7f050039;
        public static final int colorPrimary_transparent = 0x7f05003a;
        public static final int gray = 0x7f050074;
        public static final int gray_2 = 0x7f050075;
        public static final int gray_3 = 0x7f050076;
        public static final int gray_800 = 0x7f050077;
        public static final int gray_900_opacity_217 = 0x7f050078;
        public static final int red = 0x7f050313;
        public static final int transparent = 0x7f050322;
        public static final int white = 0x7f050323;
        public static final int white_opacity_10 = 0x7f050324;

        private color() {}
    }

    public static final class dimen {
        public static final int height_appBar_details_content = 0x7f060095;
        public static final int height_img_arrow = 0x7f060096;
        public static final int height_img_menu = 0x7f060097;
        public static final int large_size_text = 0x7f0600a2;
        public static final int marginBottom_related_content_recycler = 0x7f060227;
        public static final int marginLeft_title_details_content = 0x7f060228;
        public static final int marginTop_items_nav_menu = 0x7f060229;
        public static final int marginTop_layout_ScrollView_detsils_content = 0x7f06022a;
        public static final int margin_right_left_divider_content_row = 0x7f06022b;
        public static final int margin_right_title_content_row = 0x7f06022c;
        public static final int margin_right_title_related_contents_row = 0x7f06022d;
        public static final int margin_views_details_content = 0x7f06022e;
        public static final int margin_views_favorites_row = 0x7f06022f;
        public static final int margin_views_settings = 0x7f060230;
        public static final int medium_size_text = 0x7f060256;
        public static final int padding_layout_close_nav_menu = 0x7f06032c;
        public static final int padding_layout_menu = 0x7f06032d;
        public static final int padding_layout_search_ad_toolbar = 0x7f06032e;
        public static final int padding_layout_search_ad_toolbar2 = 0x7f06032f;
        public static final int padding_right_left_img_cat_row = 0x7f060330;
        public static final int padding_right_left_layout_fave_content_row = 0x7f060331;
        public static final int padding_top_bottom_img_cat_row = 0x7f060332;
        public static final int padding_top_bottom_layout_fave_content_row = 0x7f060333;
        public static final int sizeIco_settings = 0x7f060334;
        public static final int size_count_cat_row = 0x7f060335;
        public static final int size_ico_ad = 0x7f060336;
        public static final int size_ico_back = 0x7f060337;
        public static final int size_ico_close_nav_menu = 0x7f060338;
        public static final int size_ico_fave = 0x7f060339;
        public static final int size_ico_row_cats = 0x7f06033a;
        public static final int size_ico_search_toolbar = 0x7f06033b;
        public static final int size_ico_selected_item_nav_menu = 0x7f06033c;
        public static final int size_img_favorites_row = 0x7f06033d;
        public static final int size_img_row_related_content = 0x7f06033e;
        public static final int size_other_ico_nav_menu = 0x7f06033f;
        public static final int size_small_title_row_settings = 0x7f060340;
        public static final int size_text_10dip = 0x7f060341;
        public static final int size_text_12dip = 0x7f060342;
        public static final int size_text_14dip = 0x7f060343;
        public static final int size_text_16dip = 0x7f060344;
        public static final int size_text_18dip = 0x7f060345;
        public static final int size_text_20dip = 0x7f060346;
        public static final int size_text_details_content = 0x7f060347;
        public static final int size_title_cat_row = 0x7f060348;
        public static final int size_title_content_row = 0x7f060349;
        public static final int size_title_details_content = 0x7f06034a;
        public static final int size_title_related_contents = 0x7f06034b;
        public static final int size_title_related_contents_row = 0x7f06034c;
        public static final int size_title_toolbar = 0x7f06034d;
        public static final int small_size_text = 0x7f06034e;
        public static final int spacing_item_nav_menu = 0x7f06034f;
        public static final int spacing_top_layout_close_nav_menu = 0x7f060350;
        public static final int width_img_arrow = 0x7f060359;
        public static final int width_img_menu = 0x7f06035a;
        public static final int width_related_contents_row = 0x7f06035b;

        private dimen() {}
    }

    public static final class drawable {
        public static final int alarm = 0x7f07007a;
        public static final int background = 0x7f07007d;
        public static final int bdg_new = 0x7f07007e;
        public static final int bg = 0x7f07007f;
        public static final int bg_rounded_primary = 0x7f070080;
        public static final int bg_splash = 0x7f070081;
        public static final int box_gif = 0x7f070082;
        public static final int flag_en = 0x7f0700a3;
        public static final int flag_fa = 0x7f0700a4;
        public static final int ic_close = 0x7f0700b0;
        public static final int ic_copy = 0x7f0700b1;
        public static final int ic_launcher = 0x7f0700b3;
        public static final int ic_person = 0x7f0700bb;
        public static final int ico_ad = 0x7f0700bd;
        public static final int ico_arrow = 0x7f0700be;
        public static final int ico_aush = 0x7f0700bf;
        public static final int ico_back = 0x7f0700c0;
        public static final int ico_cake = 0x7f0700c1;
        public static final int ico_chekmark = 0x7f0700c2;
        public static final int ico_chiken = 0x7f0700c3;
        public static final int ico_close = 0x7f0700c4;
        public static final int ico_dessert = 0x7f0700c5;
        public static final int ico_diet = 0x7f0700c6;
        public static final int ico_drink = 0x7f0700c7;
        public static final int ico_fave = 0x7f0700c8;
        public static final int ico_fave_details_content = 0x7f0700c9;
        public static final int ico_faved = 0x7f0700ca;
        public static final int ico_faves = 0x7f0700cb;
        public static final int ico_font = 0x7f0700cc;
        public static final int ico_home = 0x7f0700cd;
        public static final int ico_icecream = 0x7f0700ce;
        public static final int ico_kebab = 0x7f0700cf;
        public static final int ico_kuku = 0x7f0700d0;
        public static final int ico_meat = 0x7f0700d1;
        public static final int ico_menu = 0x7f0700d2;
        public static final int ico_mushroom = 0x7f0700d3;
        public static final int ico_pasta = 0x7f0700d4;
        public static final int ico_pizza = 0x7f0700d5;
        public static final int ico_policy = 0x7f0700d6;
        public static final int ico_policy_nav_menu = 0x7f0700d7;
        public static final int ico_polo = 0x7f0700d8;
        public static final int ico_premium = 0x7f0700d9;
        public static final int ico_ramadan = 0x7f0700da;
        public static final int ico_rate = 0x7f0700db;
        public static final int ico_rate_nav_menu = 0x7f0700dc;
        public static final int ico_salad = 0x7f0700dd;
        public static final int ico_sea = 0x7f0700de;
        public static final int ico_search = 0x7f0700df;
        public static final int ico_settings = 0x7f0700e0;
        public static final int ico_share = 0x7f0700e1;
        public static final int ico_size = 0x7f0700e2;
        public static final int ico_splash = 0x7f0700e3;
        public static final int ico_stew = 0x7f0700e4;
        public static final int ico_tea = 0x7f0700e5;
        public static final int ico_toque = 0x7f0700e6;
        public static final int ico_torshi = 0x7f0700e7;
        public static final int ico_traditional = 0x7f0700e8;
        public static final int place_holder = 0x7f070134;
        public static final int place_holder2 = 0x7f070135;
        public static final int promotion = 0x7f070136;
        public static final int roasted_turkey = 0x7f070137;
        public static final int stroked_red = 0x7f070138;
        public static final int sub_gradiant = 0x7f070139;
        public static final int sub_photo = 0x7f07013a;

        private drawable() {}
    }

    public static final class font {
        public static final int iran_sans_medium = 0x7f080000;
        public static final int iran_sans_regular = 0x7f080001;

        private font() {}
    }

    public static final class id {
        public static final int adContainer = 0x7f090046;
        public static final int alarm = 0x7f09004a;
        public static final int appBar_detail_content = 0x7f090054;
        public static final int bdg = 0x7f09005e;
        public static final int btn_close = 0x7f09006d;
        public static final int btn_purchase = 0x7f09006e;
        public static final int btn_submit = 0x7f09006f;
        public static final int card_pay_payment_dlg = 0x7f090074;
        public static final int cardviewRateDialog = 0x7f090075;
        public static final int catsRecycler = 0x7f090077;
        public static final int collapsing_toolbar = 0x7f09008a;
        public static final int contentScrollViewDetailActivity = 0x7f090091;
        public static final int content_frame = 0x7f090092;
        public static final int contentsRecycler = 0x7f090093;
        public static final int desc_auto_update = 0x7f0900a6;
        public static final int desc_custom_dialog = 0x7f0900a7;
        public static final int drawer_layout = 0x7f0900bd;
        public static final int edtSearch = 0x7f0900c6;
        public static final int exitDialogBannerProgress = 0x7f0900ce;
        public static final int fab_fave_details_content = 0x7f0900d2;
        public static final int fab_share_details_content = 0x7f0900d3;
        public static final int faveProgress = 0x7f0900d5;
        public static final int favorites_recylcer = 0x7f0900d6;
        public static final int fontTypeRecycler = 0x7f0900e3;
        public static final int gif1 = 0x7f0900ea;
        public static final int gif2 = 0x7f0900eb;
        public static final int h1 = 0x7f0900f3;
        public static final int h2 = 0x7f0900f4;
        public static final int h3 = 0x7f0900f5;
        public static final int icoFont = 0x7f0900fd;
        public static final int icoPolicy = 0x7f0900fe;
        public static final int icoRate = 0x7f0900ff;
        public static final int icoSize = 0x7f090100;
        public static final int icoUser = 0x7f090101;
        public static final int ico_arrow_policy = 0x7f090102;
        public static final int ico_arrow_rate = 0x7f090103;
        public static final int ico_close = 0x7f090104;
        public static final int ico_copy = 0x7f090105;
        public static final int ico_hat = 0x7f090106;
        public static final int imgCatRow = 0x7f09010e;
        public static final int imgDividerFontType = 0x7f09010f;
        public static final int imgFave_content_row = 0x7f090110;
        public static final int imgFave_favorite_search_row = 0x7f090111;
        public static final int imgFavorite_search_row = 0x7f090112;
        public static final int imgLanguage_english = 0x7f090113;
        public static final int imgLanguage_persian = 0x7f090114;
        public static final int imgRelatedContentsRow = 0x7f090115;
        public static final int imgSelected_faves_nav_menu = 0x7f090116;
        public static final int imgSelected_home_nav_menu = 0x7f090117;
        public static final int imgSelected_rate_nav_menu = 0x7f090118;
        public static final int imgSelected_settings_nav_menu = 0x7f090119;
        public static final int img_char = 0x7f09011a;
        public static final int img_details_content = 0x7f09011b;
        public static final int img_divider_content_row = 0x7f09011c;
        public static final int img_divider_fave_row = 0x7f09011d;
        public static final int img_fave_toolbar_details_content = 0x7f09011e;
        public static final int info_pay = 0x7f090123;
        public static final int lAdHomeActivity = 0x7f09012a;
        public static final int lAdSearch_toolbar_home = 0x7f09012b;
        public static final int lAdSettingsActivity = 0x7f09012c;
        public static final int lAd_details_content = 0x7f09012d;
        public static final int lAd_favorites_activity = 0x7f09012e;
        public static final int lBackSettingsActivity = 0x7f09012f;
        public static final int lBack_details_content = 0x7f090130;
        public static final int lBack_favorites_activity = 0x7f090131;
        public static final int lCancel_confirm_dialog = 0x7f090132;
        public static final int lCancel_custom_dialog = 0x7f090133;
        public static final int lCancel_force_update = 0x7f090134;
        public static final int lCategoriesRecycler = 0x7f090135;
        public static final int lCats_contents_home = 0x7f090136;
        public static final int lClose_nav_menu = 0x7f090137;
        public static final int lContentsRecycler = 0x7f090138;
        public static final int lExit_warning = 0x7f090139;
        public static final int lFave_content_row = 0x7f09013a;
        public static final int lFave_details_content = 0x7f09013b;
        public static final int lFave_favorite_search_row = 0x7f09013c;
        public static final int lFontTypeRow = 0x7f09013d;
        public static final int lImage_category_row = 0x7f09013e;
        public static final int lLarge_fontSize_dialog = 0x7f09013f;
        public static final int lMedium_fontSize_dialog = 0x7f090140;
        public static final int lMenuHomeActivity = 0x7f090141;
        public static final int lMenuSettingsActivity = 0x7f090142;
        public static final int lMenu_favorites_activity = 0x7f090143;
        public static final int lNav_menu = 0x7f090144;
        public static final int lOk_custom_dialog = 0x7f090145;
        public static final int lPay_content_row = 0x7f090146;
        public static final int lPay_search_row = 0x7f090147;
        public static final int lRelated_contents_row = 0x7f090148;
        public static final int lSearchHomeActivity = 0x7f090149;
        public static final int lSearch_toolbar_home = 0x7f09014a;
        public static final int lSmall_fontSize_dialog = 0x7f09014b;
        public static final int lSubmit_confirm_dialog = 0x7f09014c;
        public static final int lUpdate_force = 0x7f09014d;
        public static final int layout_cancel_payment_dlg = 0x7f090150;
        public static final int layout_detail = 0x7f090151;
        public static final int layout_english = 0x7f090152;
        public static final int layout_faves = 0x7f090153;
        public static final int layout_home = 0x7f090154;
        public static final int layout_persian = 0x7f090155;
        public static final int layout_save_lang_dialog = 0x7f090156;
        public static final int layout_setting = 0x7f090157;
        public static final int layout_splash = 0x7f090158;
        public static final int line_1 = 0x7f09015f;
        public static final int nav_menu_fragment = 0x7f09019f;
        public static final int new_price = 0x7f0901aa;
        public static final int old_price = 0x7f0901b7;
        public static final int options = 0x7f0901c8;
        public static final int other_contents = 0x7f0901c9;
        public static final int progress = 0x7f0901dc;
        public static final int ratingbar = 0x7f0901e0;
        public static final int related_contents_recycler = 0x7f0901e3;
        public static final int rlCats_row = 0x7f0901ea;
        public static final int rlContents_row = 0x7f0901eb;
        public static final int rlFaves_nav_menu = 0x7f0901ec;
        public static final int rlFavorite_search_row = 0x7f0901ed;
        public static final int rlFont_size_settings = 0x7f0901ee;
        public static final int rlFont_type_settings = 0x7f0901ef;
        public static final int rlHome_nav_menu = 0x7f0901f0;
        public static final int rlPolicy_nav_menu = 0x7f0901f1;
        public static final int rlPolicy_settings = 0x7f0901f2;
        public static final int rlRate_nav_menu = 0x7f0901f3;
        public static final int rlRate_settings = 0x7f0901f4;
        public static final int rlSearch_recycler_home = 0x7f0901f5;
        public static final int rlSettings_nav_menu = 0x7f0901f6;
        public static final int rlUserName = 0x7f0901f7;
        public static final int rl_main_toolbar_home = 0x7f0901f8;
        public static final int rl_search_toolbar_home = 0x7f0901f9;
        public static final int rootLayoutHome = 0x7f0901fa;
        public static final int search_progress = 0x7f09020f;
        public static final int search_recycler = 0x7f090210;
        public static final int seprator = 0x7f090216;
        public static final int title_auto_update = 0x7f09025e;
        public static final int title_btn_cancel_auto_update = 0x7f09025f;
        public static final int title_btn_cancel_custom_dialog = 0x7f090260;
        public static final int title_btn_ok_auto_update = 0x7f090261;
        public static final int title_btn_ok_custom_dialog = 0x7f090262;
        public static final int title_custom_dialog = 0x7f090263;
        public static final int toast_layout_root = 0x7f090265;
        public static final int toolbar_details_content = 0x7f090267;
        public static final int txtCount_cat_row = 0x7f090276;
        public static final int txtCustomToast = 0x7f090277;
        public static final int txtDesc_details_content = 0x7f090278;
        public static final int txtDesc_payment_dlg = 0x7f090279;
        public static final int txtFont = 0x7f09027a;
        public static final int txtFontTypeRow = 0x7f09027b;
        public static final int txtLanguage_english = 0x7f09027c;
        public static final int txtLanguage_persian = 0x7f09027d;
        public static final int txtLarge_fontSize_dialog = 0x7f09027e;
        public static final int txtLoading_progress_dlg = 0x7f09027f;
        public static final int txtMedium_fontSize_dialog = 0x7f090280;
        public static final int txtNoResultForSearch = 0x7f090281;
        public static final int txtNo_tagged_item_favorite = 0x7f090282;
        public static final int txtSize = 0x7f090283;
        public static final int txtSmall_fontSize_dialog = 0x7f090284;
        public static final int txtTitleRelatedContentsRow = 0x7f090285;
        public static final int txtTitle_cat_row = 0x7f090286;
        public static final int txtTitle_content_details = 0x7f090287;
        public static final int txtTitle_content_row = 0x7f090288;
        public static final int txtTitle_favorite_search_row = 0x7f090289;
        public static final int txtTitle_toolbar_details_content = 0x7f09028a;
        public static final int txtTitle_toolbar_home = 0x7f09028b;
        public static final int txt_count = 0x7f09028c;
        public static final int txt_event_warning = 0x7f09028d;
        public static final int txt_purchase_msg = 0x7f09028e;
        public static final int txt_save_language_dialog = 0x7f09028f;
        public static final int txt_username = 0x7f090290;
        public static final int txt_warning = 0x7f090291;

        private id() {}
    }

    public static final class layout {
        public static final int activity_pre_pay = 0x7f0c001c;
        public static final int base_layout = 0x7f0c001e;
        public static final int categories_row_layout = 0x7f0c0021;
        public static final int confirm_dialog_layout = 0x7f0c0022;
        public static final int content_home_layout = 0x7f0c0023;
        public static final int contents_row_layout = 0x7f0c0024;
        public static final int custom_toast = 0x7f0c0026;
        public static final int details_content_layout = 0x7f0c0036;
        public static final int dialog_fragment = 0x7f0c0037;
        public static final int faves_layout = 0x7f0c0038;
        public static final int favorite_search_row_layout = 0x7f0c0039;
        public static final int font_row_layout = 0x7f0c003a;
        public static final int fragment_progress_dialog = 0x7f0c003b;
        public static final int home_layout = 0x7f0c003c;
        public static final int layout_custom_dialog = 0x7f0c003f;
        public static final int layout_force_update_dialog = 0x7f0c0040;
        public static final int layout_language_dialog = 0x7f0c0041;
        public static final int layout_payment_dialog = 0x7f0c0042;
        public static final int layout_progress_dialog = 0x7f0c0043;
        public static final int layout_rating_dialog = 0x7f0c0044;
        public static final int layout_warning_dialog = 0x7f0c0045;
        public static final int nav_menu_layout = 0x7f0c0079;
        public static final int related_content_row = 0x7f0c0081;
        public static final int select_font_size_layout = 0x7f0c0085;
        public static final int select_font_type_layout = 0x7f0c0086;
        public static final int settings_layout = 0x7f0c0087;
        public static final int splash_layout = 0x7f0c0088;

        private layout() {}
    }

    public static final class raw {
        public static final int promotion = 0x7f0f0000;
        public static final int roasted_turkey = 0x7f0f0001;

        private raw() {}
    }

    public static final class string {
        public static final int _update = 0x7f100000;
        public static final int aapt = 0x7f100001;
        public static final int abnt = 0x7f10001d;
        public static final int ain = 0x7f10001e;
        public static final int ant = 0x7f100020;
        public static final int aoa = 0x7f100021;
        public static final int app_lang = 0x7f100022;
        public static final int app_link = 0x7f100023;
        public static final int app_name = 0x7f100024;
        public static final int arbnt = 0x7f100026;
        public static final int art = 0x7f100027;
        public static final int cancel = 0x7f100035;
        public static final int choose_language = 0x7f100039;
        public static final int confirm_text = 0x7f10004d;
        public static final int desc_pay_dlg = 0x7f10004f;
        public static final int desc_rate_dialog = 0x7f100050;
        public static final int desc_update = 0x7f100051;
        public static final int desc_warning_dialog = 0x7f100052;
        public static final int discount_premium = 0x7f100053;
        public static final int download_app_from = 0x7f100054;
        public static final int english_language = 0x7f100055;
        public static final int error_bazaar = 0x7f100057;
        public static final int error_check_connection = 0x7f100058;
        public static final int error_connection = 0x7f100059;
        public static final int exit = 0x7f10005b;
        public static final int favorites = 0x7f100062;
        public static final int font_size = 0x7f100063;
        public static final int font_type = 0x7f100064;
        public static final int hint_search_box = 0x7f100066;
        public static final int install = 0x7f100068;
        public static final int language = 0x7f10006a;
        public static final int large = 0x7f10006b;
        public static final int later = 0x7f10006c;
        public static final int loading_ads = 0x7f10006d;
        public static final int medium = 0x7f100094;
        public static final int my_url = 0x7f1000d3;
        public static final int new_app_ready = 0x7f1000d7;
        public static final int no = 0x7f1000d8;
        public static final int noItemFounded = 0x7f1000d9;
        public static final int no_tagged_item = 0x7f1000da;
        public static final int ok = 0x7f1000e6;
        public static final int opt1 = 0x7f1000e7;
        public static final int opt2 = 0x7f1000e8;
        public static final int opt3 = 0x7f1000e9;
        public static final int opt4 = 0x7f1000ea;
        public static final int order = 0x7f1000eb;
        public static final int pay = 0x7f1000f1;
        public static final int pay_toast_message = 0x7f1000f2;
        public static final int payment_failed = 0x7f1000f3;
        public static final int payment_success = 0x7f1000f4;
        public static final int persian_language = 0x7f1000f5;
        public static final int please_wait = 0x7f1000f6;
        public static final int ppm = 0x7f1000f7;
        public static final int premium_subscription = 0x7f1000f8;
        public static final int price_premium = 0x7f1000f9;
        public static final int privacy_policy = 0x7f1000fa;
        public static final int rate = 0x7f1000fb;
        public static final int rate_desc = 0x7f1000fc;
        public static final int rate_to_app = 0x7f1000fd;
        public static final int rate_us = 0x7f1000fe;
        public static final int register_point = 0x7f1000ff;
        public static final int related_contents = 0x7f100100;
        public static final int select_font_size = 0x7f10010c;
        public static final int select_font_type = 0x7f10010d;
        public static final int settings = 0x7f10010e;
        public static final int setup_myket_failed = 0x7f10010f;
        public static final int share_title_text = 0x7f100110;
        public static final int small = 0x7f100113;
        public static final int splash_h1 = 0x7f100114;
        public static final int splash_h2 = 0x7f100115;
        public static final int submit_rate = 0x7f100117;
        public static final int timeOut = 0x7f100118;
        public static final int toast_language = 0x7f100119;
        public static final int toman = 0x7f10011a;
        public static final int txtTwoStepForExitApp = 0x7f10011b;
        public static final int update = 0x7f10011c;
        public static final int update_done = 0x7f10011d;
        public static final int url_download_image = 0x7f10011e;
        public static final int warning_vpn = 0x7f10011f;
        public static final int yes = 0x7f100121;

        private string() {}
    }

    public static final class style {
        public static final int AppTheme = 0x7f11000b;
        public static final int AppTheme_AppBarOverlay = 0x7f11000c;
        public static final int AppTheme_PopupOverlay = 0x7f11000d;
        public static final int Progressbar = 0x7f110147;
        public static final int RatingBar = 0x7f110148;
        public static final int Theme_Transparent = 0x7f11027b;

        private style() {}
    }

    public static final class xml {
        public static final int network_security_config = 0x7f130001;
        public static final int provider_paths = 0x7f130002;

        private xml() {}
    }
}
