package jp.cyrinor.clipstore;

public final class R {
    public static final class array {
        public static final int clip_max_length=0x7f060004;
        public static final int clip_max_length_values=0x7f060001;
        public static final int font_size=0x7f060005;
        public static final int font_size_values=0x7f060002;
        public static final int refresh_rate=0x7f060003;
        public static final int refresh_rate_values=0x7f060000;
    }
    public static final class attr {
    }
    public static final class color {
        public static final int my_gray=0x7f050001;
        public static final int my_red=0x7f050000;
    }
    public static final class drawable {
        public static final int clip_icon=0x7f020000;
        public static final int shape_5=0x7f020001;
        public static final int translucent_background=0x7f020002;
    }
    public static final class id {
        public static final int DynamicClipListView=0x7f0a0008;
        public static final int FixedClipListView=0x7f0a0005;
        public static final int FixedClipListViewWithScroll=0x7f0a0006;
        public static final int TextView01=0x7f0a0007;
        public static final int add_clip=0x7f0a000f;
      
        public static final int config=0x7f0a0010;
        public static final int edit_complete=0x7f0a0001;
        public static final int edit_text_box=0x7f0a0000;
        public static final int empty=0x7f0a0009;
        public static final int fixed_text_title=0x7f0a0004;
        public static final int main_linear=0x7f0a0003;
        public static final int menu_delete=0x7f0a000c;
        public static final int menu_edit_text=0x7f0a000b;
        public static final int menu_fiexed_edit_text=0x7f0a000d;
        public static final int menu_fixed_delete=0x7f0a000e;
        public static final int menu_register=0x7f0a000a;
        public static final int base_absolute_layout=0x7f0a0002;
    }
    public static final class layout {
        public static final int editor=0x7f030000;
        public static final int main=0x7f030001;
        public static final int simple_my_list=0x7f030002;
    }
    public static final class menu {
        public static final int dynamic_clip_menu=0x7f090000;
        public static final int fixed_clip_menu=0x7f090001;
        public static final int option_menu=0x7f090002;
    }
    public static final class string {
        public static final int app_name=0x7f070005;
        public static final int auto_run_default=0x7f070003;
        public static final int auto_run_description=0x7f07000d;
        public static final int auto_run_title=0x7f07000c;
        public static final int clip_max_length_default=0x7f070001;
        public static final int clip_max_length_description=0x7f070009;
        public static final int clip_max_length_title=0x7f070008;
        public static final int clipboard_empty_text=0x7f070018;
        public static final int clipboard_text=0x7f070011;
        public static final int delete=0x7f070012;
        public static final int edit_finish_button=0x7f070017;
        public static final int edit_text=0x7f070014;
        public static final int fixed_text=0x7f070010;
        public static final int fixed_text_register=0x7f070013;
        public static final int font_size_default=0x7f070002;
        public static final int font_size_description=0x7f07001a;
        public static final int font_size_title=0x7f070019;
        public static final int menu_add_clip_button=0x7f070016;
        public static final int menu_config_button=0x7f070015;
        public static final int refresh_rate_default_value=0x7f070000;
        public static final int refresh_rate_description=0x7f07000f;
        public static final int refresh_rate_title=0x7f07000e;
        public static final int register_send_text=0x7f070007;
        public static final int registered_text_message=0x7f07001b;
        public static final int resident_status_bar_default=0x7f070004;
        public static final int resident_status_bar_description=0x7f07000b;
        public static final int resident_status_bar_title=0x7f07000a;
        public static final int status_bar_description=0x7f070006;
    }
    public static final class style {
        public static final int Theme_Translucent=0x7f080000;
    }
    public static final class xml {
        public static final int preference=0x7f040000;
    }
}
