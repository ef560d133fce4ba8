/*
 * Maps 528 names to fixed int values through public static final fields, with no methods, no
 * instance state and no logic. Each value is written as a literal, so each field is a compile-time
 * constant: the Java compiler copies the number into every class that reads it, instead of loading
 * it from here at run time. The order of declaration does not follow the order of the values, so
 * lines next to each other can hold numbers hundreds apart. All values lie between 2131361792
 * (left) and 2131362319 (menu_copy), far below Integer.MAX_VALUE (2147483647), so they are all
 * positive and never near overflow.
 */
package com.rallerel.imgo.activity;

/**
 * Declared final, so it cannot be subclassed. No constructor is written, so Java supplies a public
 * no-argument one, but an instance would hold nothing, because every field is static.
 */
public final class R$id
{
    /**
     * Numerically next to ivAbout (2131361796), which is declared far below. Because the compiler
     * inlines these constants, changing this number only reaches classes that are recompiled
     * against it; a class compiled earlier keeps the old value in its own bytecode.
     */
    public static final int about_version = 2131361797;
    /**
     * Together with menu_copy (2131362319), this holds one of the two largest values in the class,
     * and the two differ by exactly one. As compile-time constants, both can be case labels in a
     * switch, and two labels in one switch must have different values.
     */
    public static final int action_settings = 2131362318;
    /**
     * adCountDown and adSkip take 2131362278 and 2131362279. They sit between ivAdVoice
     * (2131362277) and tvAdDetail (2131362280), so those four names hold four consecutive numbers
     * although they are spread across the file.
     */
    public static final int adCountDown = 2131362278;
    public static final int adSkip = 2131362279;
    public static final int ad_image = 2131361853;
    /**
     * left, right, bottom and all hold the four smallest values, 2131361792 through 2131361795, in
     * that numeric order. For example, all minus left is 2131361795 − 2131361792 = 3.
     */
    public static final int all = 2131361795;
    public static final int app_start_layout = 2131361854;
    public static final int arrow = 2131362027;
    public static final int artsLogo = 2131361964;
    public static final int avatar_icon = 2131362110;
    public static final int avatar_name = 2131362111;
    public static final int back_view = 2131361987;
    /**
     * banner_image and banner_corner (2131362112, 2131362113) are far from the other banner_
     * fields, which take 2131361966 through 2131361969. A shared name prefix here does not mean a
     * shared range of values.
     */
    public static final int banner_corner = 2131362113;
    public static final int banner_icon = 2131361969;
    public static final int banner_image = 2131362112;
    public static final int banner_name = 2131361967;
    public static final int banner_radiogroup = 2131361968;
    public static final int banner_viewPager = 2131361966;
    public static final int bottom = 2131361794;
    public static final int bottomLayout = 2131362010;
    public static final int btnConfirm = 2131362015;
    public static final int btnDelete = 2131362038;
    public static final int btnLeft = 2131362012;
    public static final int btnLogOff = 2131361916;
    public static final int btnLogin = 2131361919;
    public static final int btnOpenMember = 2131361867;
    public static final int btnPauseAll = 2131362042;
    public static final int btnPayfor = 2131362255;
    public static final int btnRegiter = 2131361878;
    public static final int btnRight = 2131361891;
    /**
     * btnSelectAll (2131362037) and btnSelecteAll (2131362208) differ by one letter but are
     * separate constants with unrelated values, so writing one in place of the other refers to a
     * different number without any compile error.
     */
    public static final int btnSelectAll = 2131362037;
    public static final int btnSelecteAll = 2131362208;
    public static final int btnStartDownload = 2131361800;
    public static final int btnVip = 2131362254;
    public static final int channel_image = 2131361855;
    public static final int channel_view = 2131362082;
    public static final int ckbDownloadBtn = 2131362123;
    public static final int ckbFavoriteBtn = 2131362141;
    public static final int ckbSelectedBtn = 2131362116;
    public static final int commentView = 2131362086;
    public static final int content = 2131362021;
    public static final int content_root = 2131361811;
    public static final int corner = 2131361954;
    public static final int cornerAll = 2131361962;
    public static final int cornerImage = 2131361961;
    public static final int count = 2131361975;
    public static final int desc = 2131361951;
    public static final int dialogBg = 2131362009;
    public static final int divideLine = 2131361801;
    /**
     * left_video, divider and right_video hold 2131361958, 2131361959 and 2131361960. divider1,
     * middle_video and divider2 form a second run at 2131361970 to 2131361972.
     */
    public static final int divider = 2131361959;
    public static final int divider1 = 2131361970;
    public static final int divider2 = 2131361972;
    public static final int divider_bottom = 2131362020;
    public static final int divider_top = 2131362019;
    public static final int downloadProgress = 2131362136;
    public static final int dragGridView = 2131361813;
    /**
     * editAccountName and editPassword take 2131361874 and 2131361875. They are followed
     * numerically by rlLoginView, txtForgotPwd and btnRegiter, up to 2131361878. editEmail,
     * editPwd and rlRegisterView form a later run at 2131361887 to 2131361889.
     */
    public static final int editAccountName = 2131361874;
    public static final int editCommentZone = 2131361819;
    public static final int editContactWay = 2131361842;
    public static final int editEmail = 2131361887;
    /**
     * imgUser (2131361825) through txtBirthday (2131361834) covers ten consecutive values. In
     * between are viewMore, llUserInfoView and the Nickname, Sex and Birthay/Birthday fields, each
     * holding its own single number.
     */
    public static final int editNickname = 2131361830;
    public static final int editPassword = 2131361875;
    public static final int editPwd = 2131361888;
    public static final int editQuestionDes = 2131361840;
    public static final int emptyViewRoot = 2131362209;
    public static final int etPassword = 2131362014;
    public static final int etSearchKeyword = 2131361896;
    public static final int event = 2131362080;
    public static final int favoriteHistoryListFragment = 2131361836;
    public static final int film_library = 2131361999;
    public static final int filter_info_content = 2131362029;
    public static final int filter_info_parent = 2131362028;
    public static final int filter_info_shadow = 2131362030;
    public static final int flDownloadLayout = 2131361939;
    public static final int flImage = 2131362189;
    public static final int flImageView = 2131362066;
    public static final int flRoot = 2131361822;
    public static final int flSearchSuggestions = 2131361903;
    public static final int fragmentFavorites = 2131361837;
    public static final int fragmentPlayRecord = 2131361885;
    public static final int gridview = 2131361965;
    public static final int gvChannelsAddView = 2131361814;
    public static final int gvSearchHistory = 2131361900;
    public static final int gvSearchHotWords = 2131361902;
    public static final int gvVideoList = 2131362044;
    public static final int horizontalScrollView = 2131362016;
    public static final int hscrollview = 2131362084;
    public static final int icon = 2131361952;
    public static final int image = 2131362220;
    public static final int imgCommentPic = 2131362173;
    public static final int imgDownloadIcon = 2131362129;
    public static final int imgEvent = 2131362085;
    public static final int imgIcBorder = 2131362130;
    public static final int imgLayerView = 2131362142;
    public static final int imgLine = 2131362109;
    public static final int imgUnDownloadIcon = 2131362131;
    /**
     * imgUser, imgUserHead (2131362054) and ivUserHead (2131362067) are three separate constants
     * with three different values. The similar names carry no shared number.
     */
    public static final int imgUser = 2131361825;
    public static final int imgUserHead = 2131362054;
    public static final int imgVideoPic = 2131362125;
    public static final int includeTitle = 2131361838;
    public static final int indicator = 2131362018;
    public static final int indicatorView = 2131361957;
    public static final int info = 2131361950;
    public static final int ivAbout = 2131361796;
    public static final int ivAdVoice = 2131362277;
    public static final int ivAddFavorite = 2131362103;
    public static final int ivAnimBg = 2131361893;
    public static final int ivBack = 2131361816;
    public static final int ivBenefitsMember = 2131361866;
    public static final int ivChannelLockIcon = 2131362115;
    public static final int ivCheckedStatus = 2131362257;
    public static final int ivClear = 2131361895;
    public static final int ivClose = 2131361881;
    public static final int ivCouponsStatus = 2131362163;
    public static final int ivDislike = 2131362098;
    public static final int ivDownload = 2131362102;
    public static final int ivDownloadClose = 2131362107;
    public static final int ivEmptyOrder = 2131361865;
    public static final int ivExpand = 2131362089;
    public static final int ivForward = 2131361942;
    public static final int ivFullscreenBack = 2131362260;
    public static final int ivGestureGuideIcon = 2131362273;
    public static final int ivGestureVolumeBrightnessIcon = 2131362269;
    public static final int ivIcon = 2131361994;
    public static final int ivImage = 2131362185;
    public static final int ivInto2 = 2131362035;
    public static final int ivItemIcon = 2131362146;
    public static final int ivLastestRecord = 2131362073;
    public static final int ivLeftTag = 2131362138;
    public static final int ivLike = 2131362094;
    public static final int ivLine = 2131362200;
    public static final int ivLoadFailure = 2131362217;
    public static final int ivLoadingLogo = 2131362251;
    public static final int ivLockScreen = 2131362227;
    public static final int ivMore = 2131362056;
    public static final int ivMsg = 2131362213;
    /**
     * svCommentHeadContainer, rlNoCommentsContainer, tvNoComments and ivNoComments take 2131362228
     * through 2131362231 in that order. tvNoComments is one below ivNoComments, although the file
     * declares them in the opposite order.
     */
    public static final int ivNoComments = 2131362231;
    public static final int ivNoData = 2131362046;
    public static final int ivNowPlaying = 2131362187;
    public static final int ivPlayCountName = 2131362233;
    public static final int ivPlayNext = 2131362267;
    public static final int ivPlayPause = 2131362266;
    public static final int ivPlayerPauseNormal = 2131362275;
    public static final int ivProgress = 2131361944;
    public static final int ivPtrHeaderRotateArrow = 2131362241;
    public static final int ivRedDot = 2131362051;
    public static final int ivRefresh = 2131361943;
    public static final int ivRightImage = 2131362244;
    public static final int ivSearchIcon = 2131361894;
    public static final int ivSettionIcon = 2131362050;
    public static final int ivShadow = 2131362104;
    public static final int ivShake = 2131361921;
    public static final int ivShakeAd = 2131362245;
    public static final int ivShakeAdMask = 2131362247;
    public static final int ivShare = 2131362101;
    public static final int ivToFullScreen = 2131362272;
    public static final int ivUserHead = 2131362067;
    public static final int ivVideoIntroDuctionName = 2131362234;
    /**
     * ivViewcouponsNumBg (2131361858) starts a run that reaches viewTitle (2131361872). The run
     * includes txtViewingcouponsNum, rlRenewal, loadingView, ivEmptyOrder and the six fields from
     * ivBenefitsMember through llMemberLibrariesTitleView.
     */
    public static final int ivViewcouponsNumBg = 2131361858;
    public static final int ivVipAdView = 2131361823;
    public static final int ivVipIcon = 2131362058;
    public static final int last_record = 2131362026;
    public static final int last_record_frame = 2131362023;
    public static final int layout = 2131362219;
    public static final int layout_view = 2131361856;
    public static final int left = 2131361792;
    public static final int left_video = 2131361958;
    public static final int lineBottom = 2131361990;
    public static final int lineLeft = 2131361991;
    public static final int lineRight = 2131361992;
    /**
     * lineTop, lineBottom, lineLeft and lineRight take 2131361989, 2131361990, 2131361991 and
     * 2131361992. Numerically the order is top, bottom, left, right, unlike the order in the file.
     */
    public static final int lineTop = 2131361989;
    public static final int list = 2131362022;
    public static final int llActivitiesView = 2131362077;
    public static final int llBackView = 2131362043;
    public static final int llBottomBar = 2131361799;
    public static final int llCenterLayout = 2131361993;
    public static final int llChangeDefinitionLayout = 2131362223;
    public static final int llChannelItem = 2131362114;
    public static final int llContainer = 2131362088;
    public static final int llContent = 2131362174;
    public static final int llDelete = 2131362036;
    public static final int llDesView = 2131362055;
    public static final int llDialogView = 2131361981;
    public static final int llEditView = 2131362048;
    public static final int llGeneralView = 2131362148;
    public static final int llHeadView = 2131361857;
    public static final int llIcStatusView = 2131362127;
    public static final int llInfoView = 2131361873;
    public static final int llIntoCaching = 2131362032;
    public static final int llLineView = 2131362212;
    public static final int llMemberLibraiesView = 2131361870;
    public static final int llMemberLibrariesTitleView = 2131361871;
    public static final int llMemberRelatedInfoView = 2131361869;
    public static final int llMemberValidatyInfoView = 2131361868;
    public static final int llNoSearchSuggestions = 2131361904;
    public static final int llOperateView = 2131362205;
    public static final int llOriginalCommentView = 2131362180;
    public static final int llPauseAll = 2131362041;
    public static final int llPtrHeaderTextContainer = 2131362238;
    public static final int llRecordTitleView = 2131362155;
    public static final int llRedDotView = 2131362145;
    public static final int llRelatedMeView = 2131362071;
    public static final int llRoot = 2131361934;
    public static final int llRootView = 2131362214;
    public static final int llSearchHistory = 2131361898;
    public static final int llSearchHotWords = 2131361901;
    public static final int llShareContentView = 2131362288;
    public static final int llTitleView = 2131362120;
    public static final int llToast = 2131362295;
    public static final int llTop = 2131362031;
    public static final int llUserInfoView = 2131361827;
    public static final int llVolumeGestureView = 2131362268;
    public static final int llthirdLonginView = 2131361845;
    /**
     * load_failure_root, ivLoadFailure and load_failure_reason take 2131362216, 2131362217 and
     * 2131362218. The names mix underscore and camel case, but the values are consecutive, and
     * layout (2131362219) comes right after.
     */
    public static final int load_failure_reason = 2131362218;
    public static final int load_failure_root = 2131362216;
    public static final int loadingView = 2131361864;
    public static final int loading_root = 2131361880;
    public static final int logo = 2131362079;
    public static final int logoBaseLine = 2131362246;
    public static final int lsvAutoCompleteView = 2131361890;
    public static final int lsvLastedRecordView = 2131362074;
    public static final int lvChannelList = 2131362047;
    public static final int lvComments = 2131362087;
    public static final int lvDownload = 2131362040;
    public static final int lvPlayerDownload = 2131362106;
    public static final int lvSearchResultHotVideos = 2131361910;
    /**
     * The fifteen values 2131361896 through 2131361910 belong to etSearchKeyword,
     * svSearchHistoryLayer, llSearchHistory, tvClear, gvSearchHistory, llSearchHotWords,
     * gvSearchHotWords, flSearchSuggestions, llNoSearchSuggestions, tvShowSearchResult,
     * lvSearchSuggestions, this field, svNoSearchResults, tvSearchResultName and
     * lvSearchResultHotVideos, in that order.
     */
    public static final int lvSearchResults = 2131361907;
    public static final int lvSearchSuggestions = 2131361906;
    public static final int lvVideoList = 2131361883;
    public static final int lvVideoRelated = 2131362236;
    public static final int mViewPager = 2131362063;
    /**
     * The largest value in the class. Any number added later must fit below Integer.MAX_VALUE,
     * which leaves more than sixteen million values of room above this one.
     */
    public static final int menu_copy = 2131362319;
    public static final int middle_video = 2131361971;
    public static final int more = 2131361955;
    public static final int moreapp_button = 2131362172;
    public static final int moreapp_desc = 2131362170;
    public static final int moreapp_icon = 2131362168;
    public static final int moreapp_icon_frame = 2131362167;
    /**
     * moreapp_layout, moreapp_icon_frame, moreapp_icon, moreapp_name, moreapp_desc, rightview and
     * moreapp_button take 2131362166 through 2131362172. moreapp_list (2131361879) is far outside
     * that run.
     */
    public static final int moreapp_layout = 2131362166;
    public static final int moreapp_list = 2131361879;
    public static final int moreapp_name = 2131362169;
    public static final int playCount = 2131361976;
    public static final int playHistoryListFragment = 2131361884;
    public static final int playTime = 2131361953;
    public static final int player = 2131361815;
    public static final int programManager = 2131362083;
    public static final int progressBar = 2131361945;
    public static final int progress_wheel = 2131361843;
    public static final int ptrListViewLayout = 2131361928;
    /**
     * The nine ptr_ fields hold 2131362000 through 2131362008: header_text, header_title,
     * header_last_update, rotate_view, progressbar, ptr_content, ptr_text_opaque_bg, ptr_text and
     * ptr_progress. The camel-case Ptr fields form a separate run at 2131362238 to 2131362241.
     */
    public static final int ptr_classic_header_rotate_view = 2131362003;
    public static final int ptr_classic_header_rotate_view_header_last_update = 2131362002;
    public static final int ptr_classic_header_rotate_view_header_text = 2131362000;
    public static final int ptr_classic_header_rotate_view_header_title = 2131362001;
    public static final int ptr_classic_header_rotate_view_progressbar = 2131362004;
    public static final int ptr_content = 2131362005;
    public static final int ptr_progress = 2131362008;
    public static final int ptr_text = 2131362007;
    public static final int ptr_text_opaque_bg = 2131362006;
    public static final int qqlogin_webview = 2131361886;
    public static final int quick_navi = 2131362025;
    /**
     * radioGroup (2131361804) and radio_group (2131361997) are different identifiers with
     * different values. Java treats the underscore as part of the name, so neither field stands in
     * for the other.
     */
    public static final int radioGroup = 2131361804;
    public static final int radio_group = 2131361997;
    public static final int rank = 2131361973;
    public static final int rbComments = 2131361938;
    public static final int rbMyComments = 2131362062;
    public static final int rbMyFavorite = 2131362061;
    /**
     * rbPlayRecord, rbMyFavorite and rbMyComments take 2131362060 to 2131362062, with mViewPager
     * at 2131362063. The other rb fields are in two pairs: rbVideoSeries and rbRelated at
     * 2131361805 to 2131361806, and rbVideoList and rbComments at 2131361937 to 2131361938.
     */
    public static final int rbPlayRecord = 2131362060;
    public static final int rbRelated = 2131361806;
    public static final int rbVideoList = 2131361937;
    public static final int rbVideoSeries = 2131361805;
    public static final int realtabcontent = 2131361852;
    public static final int recommend = 2131361998;
    public static final int recyclerView = 2131362317;
    public static final int rgTabView = 2131362053;
    public static final int right = 2131361793;
    public static final int right_video = 2131361960;
    public static final int rightview = 2131362171;
    public static final int rlBackground = 2131362188;
    public static final int rlBottomLayout = 2131361941;
    public static final int rlBottomView = 2131362203;
    public static final int rlBottonCommentView = 2131361817;
    public static final int rlChangeDefinition = 2131362262;
    public static final int rlChannelItemBg = 2131362158;
    /**
     * rlContainer (2131362195) and rlcontainer (2131362271) differ only in letter case. Java
     * identifiers are case-sensitive, so these are two distinct fields with distinct values.
     */
    public static final int rlContainer = 2131362195;
    public static final int rlContenTitle = 2131362153;
    public static final int rlContent = 2131361850;
    public static final int rlContentView = 2131362150;
    public static final int rlDesView = 2131362024;
    public static final int rlDialogBg = 2131361979;
    public static final int rlDown = 2131362097;
    public static final int rlDownloadingView = 2131362128;
    public static final int rlEditBirthay = 2131361833;
    public static final int rlEditNickname = 2131361828;
    public static final int rlEditSex = 2131361831;
    public static final int rlFeedbackView = 2131362078;
    public static final int rlGridBg = 2131362183;
    public static final int rlHeadNormalItem = 2131362190;
    public static final int rlHeadView = 2131361824;
    public static final int rlImage = 2131362191;
    public static final int rlIndicatorView = 2131362147;
    public static final int rlInfoView = 2131362065;
    public static final int rlLastestRecordView = 2131362072;
    public static final int rlLayoutTop = 2131362232;
    public static final int rlLineView = 2131362117;
    public static final int rlLoadingError = 2131361947;
    public static final int rlLoginView = 2131361876;
    public static final int rlMogoLoginView = 2131361849;
    public static final int rlNoCommentsContainer = 2131362229;
    public static final int rlNoData = 2131362045;
    public static final int rlOperatingContainer = 2131362207;
    public static final int rlPartTitleView = 2131362248;
    public static final int rlPraise = 2131362093;
    public static final int rlQQLogin = 2131361848;
    public static final int rlRegisterView = 2131361889;
    public static final int rlRenewal = 2131361861;
    public static final int rlRoot = 2131362161;
    public static final int rlRootItemView = 2131362140;
    public static final int rlRootRectangle = 2131362286;
    public static final int rlRootView = 2131362211;
    public static final int rlSearchBg = 2131361892;
    public static final int rlSettingView = 2131362049;
    public static final int rlShakeView = 2131362075;
    public static final int rlStartPlay = 2131362193;
    public static final int rlStatusView = 2131362124;
    public static final int rlSwitchView = 2131362281;
    public static final int rlTitleView = 2131362119;
    public static final int rlTopLayout = 2131362259;
    public static final int rlUserInfoView = 2131362052;
    public static final int rlVideoInfoContainer = 2131361802;
    public static final int rlViewPagerIndicator = 2131361803;
    public static final int rlVipLayout = 2131362252;
    public static final int rlWalletView = 2131362076;
    public static final int rlWeixinLogin = 2131361846;
    public static final int rlXinlangLogin = 2131361847;
    public static final int rlcontainer = 2131362271;
    public static final int root = 2131362017;
    /**
     * sbProgress (2131362265) and sbProgressNormal (2131362274) are nine apart. The same split
     * holds for tvCurrentPosition/tvDuration (2131362225, 2131362226) and their Normal forms
     * (2131362263, 2131362264).
     */
    public static final int sbProgress = 2131362265;
    public static final int sbProgressNormal = 2131362274;
    public static final int scrollview = 2131361812;
    public static final int search = 2131361988;
    public static final int shareBg = 2131362287;
    /**
     * sharewb_cancel, sharewb_send, sharewb_content, sharewb_img and sharewb_title hold 2131361923
     * through 2131361927. Numerically cancel comes first and title last, while the file lists them
     * cancel, content, img, send, title.
     */
    public static final int sharewb_cancel = 2131361923;
    public static final int sharewb_content = 2131361925;
    public static final int sharewb_img = 2131361926;
    public static final int sharewb_send = 2131361924;
    public static final int sharewb_title = 2131361927;
    public static final int slider = 2131361996;
    public static final int special_list = 2131361929;
    public static final int splitLabelBg = 2131362198;
    public static final int splitLabelText = 2131362199;
    public static final int statusbarView = 2131361851;
    public static final int store = 2131362081;
    public static final int subtitle = 2131361974;
    public static final int svCommentHeadContainer = 2131362228;
    public static final int svNoSearchResults = 2131361908;
    public static final int svSearchHistoryLayer = 2131361897;
    public static final int swipe = 2131362293;
    public static final int switchBtn = 2131362284;
    /**
     * tB1 to tB4 hold 2131361930 to 2131361933, so the number in each name matches its order by
     * value: tB4 − tB1 = 3.
     */
    public static final int tB1 = 2131361930;
    public static final int tB2 = 2131361931;
    public static final int tB3 = 2131361932;
    public static final int tB4 = 2131361933;
    public static final int tag = 2131361949;
    public static final int title = 2131361798;
    public static final int titleView = 2131361835;
    public static final int title_root = 2131361810;
    public static final int topVirticalLine = 2131362151;
    public static final int tvActor = 2131362197;
    public static final int tvAdDetail = 2131362280;
    public static final int tvAddComment = 2131361820;
    public static final int tvAvailableSize = 2131361809;
    public static final int tvBufferringText = 2131362249;
    public static final int tvCachingNum = 2131362033;
    public static final int tvCachingSpeed = 2131362034;
    public static final int tvChannelName = 2131362159;
    public static final int tvClear = 2131361899;
    public static final int tvCollectionDesc = 2131362092;
    public static final int tvCollectionName = 2131362090;
    public static final int tvContent = 2131362011;
    public static final int tvCurrentPosition = 2131362225;
    public static final int tvCurrentPositionNormal = 2131362263;
    public static final int tvDefinition = 2131362250;
    public static final int tvDesc = 2131362186;
    public static final int tvDetailText = 2131361936;
    public static final int tvDislikeMinusOne = 2131362099;
    public static final int tvDown = 2131362100;
    public static final int tvDuration = 2131362226;
    public static final int tvDurationNormal = 2131362264;
    public static final int tvFullscreenTitle = 2131362261;
    public static final int tvItemIndex = 2131362137;
    public static final int tvItemName = 2131362149;
    /**
     * ivLike (2131362094) and tvLikePlusOne (2131362095) lie inside the run from rlPraise
     * (2131362093) to ivAddFavorite (2131362103). That run also covers tvPraise, rlDown,
     * ivDislike, tvDislikeMinusOne, tvDown, ivShare and ivDownload.
     */
    public static final int tvLikePlusOne = 2131362095;
    public static final int tvLoadingText = 2131362215;
    public static final int tvMore = 2131362315;
    public static final int tvName = 2131361995;
    public static final int tvNeedLogin = 2131361917;
    public static final int tvNewCommentNotify = 2131361821;
    public static final int tvNextVideoNotify = 2131361940;
    public static final int tvNoComments = 2131362230;
    public static final int tvNoRelatedVideos = 2131362237;
    public static final int tvPercent = 2131362222;
    public static final int tvPlayCount = 2131362091;
    public static final int tvPraise = 2131362096;
    public static final int tvPtrHeaderLastUpdate = 2131362240;
    public static final int tvPtrHeaderTitle = 2131362239;
    public static final int tvRedPackageNum = 2131361918;
    public static final int tvRemainingNum = 2131361922;
    public static final int tvRemainingTxt = 2131361920;
    public static final int tvReplayView = 2131362276;
    public static final int tvRight = 2131362039;
    public static final int tvSearchResultName = 2131361909;
    /**
     * llShareContentView through tvShareQzone take 2131362288 to 2131362292, in the order
     * WechatFriends, Wechat, Weibo, Qzone. swipe, txtThirdAccountInfo, llToast and tvToast
     * continue to 2131362296.
     */
    public static final int tvShareQzone = 2131362292;
    public static final int tvShareWechat = 2131362290;
    public static final int tvShareWechatFriends = 2131362289;
    public static final int tvShareWeibo = 2131362291;
    public static final int tvShowSearchResult = 2131361905;
    public static final int tvSlash = 2131362224;
    public static final int tvTips = 2131362221;
    public static final int tvTitle = 2131362105;
    public static final int tvToast = 2131362296;
    public static final int tvUpdateDesc = 2131362192;
    public static final int tvVideoDesc = 2131362139;
    public static final int tvVideoName = 2131361935;
    public static final int tvViewAll = 2131362194;
    /**
     * rlVipLayout (2131362252) through rlTopLayout (2131362259) is an unbroken run, and
     * ivFullscreenBack continues it at 2131362260. From rlTopLayout to tvAdDetail (2131362280), 22
     * consecutive values are each held by one of the fields named in this area.
     */
    public static final int tvVipDesc = 2131362253;
    public static final int tvVipLogin = 2131362256;
    public static final int tvYear = 2131362196;
    public static final int txtAuto = 2131362108;
    public static final int txtBirthday = 2131361834;
    public static final int txtCenterTitle = 2131361882;
    public static final int txtClickLogin = 2131362057;
    public static final int txtCommentContent = 2131362178;
    /**
     * txtCommentTime, txtCommentName, txtReplayMsg, txtCommentContent, txtOriginComment,
     * llOriginalCommentView and txtOriginCommenterName take 2131362175 through 2131362181, in that
     * order.
     */
    public static final int txtCommentName = 2131362176;
    public static final int txtCommentTime = 2131362175;
    public static final int txtContact = 2131361841;
    public static final int txtCouponsEffectiveDate = 2131362165;
    public static final int txtDialogMsg = 2131362013;
    /**
     * ckbDownloadBtn (2131362123) through downloadProgress (2131362136) is fourteen consecutive
     * values. This field is 2131362132, nine above ckbDownloadBtn, with txtVideoTitle,
     * txtVideoSize and txtStatusProgress following it.
     */
    public static final int txtDownloadStatus = 2131362132;
    public static final int txtEditCancel = 2131361980;
    public static final int txtEmptyView = 2131362210;
    /**
     * rlDialogBg, txtEditCancel, llDialogView, txtFisrtBtn, viewBtnLine, txtSecondBtn,
     * viewBtnLine2 and txtThirdBtn take 2131361979 through 2131361986. The two line fields fall
     * between the three Btn fields by value.
     */
    public static final int txtFisrtBtn = 2131361982;
    public static final int txtForgotPwd = 2131361877;
    public static final int txtInfo = 2131362285;
    public static final int txtItemTitle = 2131362121;
    public static final int txtLableTitle = 2131362154;
    public static final int txtLastedExpirationDate = 2131361860;
    public static final int txtLoginStr = 2131362243;
    public static final int txtMemBerInfo = 2131362069;
    public static final int txtMemberPurchase = 2131362070;
    public static final int txtMemberTitle = 2131361862;
    public static final int txtName = 2131362068;
    public static final int txtNickname = 2131361829;
    public static final int txtOriginComment = 2131362179;
    public static final int txtOriginCommenterName = 2131362181;
    public static final int txtPraise = 2131362206;
    public static final int txtPraiseCount = 2131362201;
    public static final int txtQuestion = 2131361839;
    public static final int txtRedNewMsg = 2131362283;
    public static final int txtRenewalsMember = 2131361863;
    public static final int txtReplayMsg = 2131362177;
    public static final int txtReply = 2131362202;
    public static final int txtSecondBtn = 2131361984;
    public static final int txtSex = 2131361832;
    public static final int txtStatusProgress = 2131362135;
    public static final int txtSubTitle = 2131362164;
    public static final int txtSynchronous = 2131362059;
    public static final int txtThirdAccountInfo = 2131362294;
    public static final int txtThirdBtn = 2131361986;
    public static final int txtThirdLoginTitle = 2131361844;
    public static final int txtTitle = 2131362282;
    public static final int txtTypeTitle = 2131362162;
    public static final int txtVideoIntroDuction = 2131362235;
    public static final int txtVideoName = 2131362143;
    public static final int txtVideoSize = 2131362134;
    public static final int txtVideoTime = 2131362144;
    public static final int txtVideoTitle = 2131362133;
    public static final int txtViewingcouponsNum = 2131361859;
    public static final int txtwatchTime = 2131362122;
    /**
     * The fifteen fields whose names begin with umeng_ take exactly the values 2131362297 through
     * 2131362311, one each. The eight umeng_common_ fields come first, up to 2131362304, and the
     * seven umeng_update_ fields follow, from 2131362305.
     */
    public static final int umeng_common_icon_view = 2131362297;
    public static final int umeng_common_notification = 2131362301;
    public static final int umeng_common_notification_controller = 2131362298;
    public static final int umeng_common_progress_bar = 2131362304;
    public static final int umeng_common_progress_text = 2131362303;
    public static final int umeng_common_rich_notification_cancel = 2131362300;
    public static final int umeng_common_rich_notification_continue = 2131362299;
    public static final int umeng_common_title = 2131362302;
    public static final int umeng_update_content = 2131362307;
    public static final int umeng_update_id_cancel = 2131362309;
    public static final int umeng_update_id_check = 2131362308;
    public static final int umeng_update_id_close = 2131362306;
    public static final int umeng_update_id_ignore = 2131362311;
    public static final int umeng_update_id_ok = 2131362310;
    public static final int umeng_update_wifi_indicator = 2131362305;
    /**
     * rank, subtitle, count, playCount, upCount and viewBg take 2131361973 through 2131361978.
     * upCount is one above playCount, so code that computes one from the other by adding one would
     * depend on that exact spacing.
     */
    public static final int upCount = 2131361977;
    public static final int vBottomLine = 2131362258;
    public static final int vBottomView = 2131362160;
    public static final int vEmptyBottom = 2131362204;
    public static final int vGridBottomView = 2131362184;
    public static final int vGridTopView = 2131362182;
    public static final int vIndicatorLine = 2131361807;
    public static final int vLine = 2131361818;
    public static final int vLineTop = 2131362314;
    public static final int vMiddleLine = 2131362316;
    public static final int vShadowLine = 2131362064;
    public static final int vTopView = 2131362157;
    public static final int videoDescFrame = 2131361963;
    public static final int videoImage = 2131361948;
    public static final int view = 2131362242;
    public static final int viewBg = 2131361978;
    public static final int viewBottomLine = 2131362313;
    public static final int viewBtnLine = 2131361983;
    public static final int viewBtnLine2 = 2131361985;
    public static final int viewItemIcon = 2131362118;
    public static final int viewLine = 2131362156;
    public static final int viewMore = 2131361826;
    public static final int viewOffDownloadSetting = 2131361913;
    public static final int viewOtherSetting = 2131361915;
    public static final int viewPager = 2131361956;
    /**
     * ViewTitle (2131361911) starts a run: viewPlayRemindSetting, viewOffDownloadSetting,
     * viewPushSetting, viewOtherSetting and btnLogOff reach 2131361916. tvNeedLogin through
     * tvRemainingNum continue it to 2131361922.
     */
    public static final int viewPlayRemindSetting = 2131361912;
    public static final int viewPushSetting = 2131361914;
    public static final int viewSectionIcon = 2131362152;
    public static final int viewShadow = 2131362126;
    public static final int viewTitle = 2131361872;
    /**
     * viewTopLine, viewBottomLine, vLineTop, tvMore, vMiddleLine and recyclerView take 2131362312
     * through 2131362317. Directly above them by value are action_settings and menu_copy.
     */
    public static final int viewTopLine = 2131362312;
    public static final int vpVideoInfos = 2131361808;
    /**
     * llVolumeGestureView, ivGestureVolumeBrightnessIcon and this field take 2131362268 to
     * 2131362270. rlcontainer follows at 2131362271.
     */
    public static final int vpbVolumeProgress = 2131362270;
    public static final int webView = 2131361946;
    /**
     * ViewTitle and viewTitle (2131361872) differ only in the case of the first letter, so they
     * are two fields with two values. titleView (2131361835) and title (2131361798) are further
     * distinct constants.
     */
    public static final int ViewTitle = 2131361911;
}
