package android.support.transition;

public final class R {

    public static final class id {
        public static final int action_container = 2131296302;
        public static final int action_divider = 2131296306;
        public static final int action_image = 2131296308;
        public static final int action_text = 2131296322;
        public static final int actions = 2131296324;
        public static final int async = 2131296474;
        public static final int blocking = 2131296553;
        public static final int chronometer = 2131296786;
        public static final int forever = 2131297224;
        public static final int ghost_view = 2131297326;
        public static final int icon = 2131297448;
        public static final int icon_group = 2131297449;
        public static final int info = 2131297485;
        public static final int italic = 2131297494;
        public static final int line1 = 2131297576;
        public static final int line3 = 2131297577;
        public static final int normal = 2131297829;
        public static final int notification_background = 2131297837;
        public static final int notification_main_column = 2131297839;
        public static final int notification_main_column_container = 2131297840;
        public static final int parent_matrix = 2131297930;
        public static final int right_icon = 2131298137;
        public static final int right_side = 2131298138;
        public static final int save_image_matrix = 2131298167;
        public static final int save_non_transition_alpha = 2131298168;
        public static final int save_scale_type = 2131298169;
        public static final int tag_transition_group = 2131298448;
        public static final int text = 2131298464;
        public static final int text2 = 2131298465;
        public static final int time = 2131298497;
        public static final int title = 2131298512;
        public static final int transition_current_scene = 2131298543;
        public static final int transition_layout_save = 2131298544;
        public static final int transition_position = 2131298545;
        public static final int transition_scene_layoutid_cache = 2131298546;
        public static final int transition_transform = 2131298547;
    }
}
