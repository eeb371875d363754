package com.itheima.wheelpicker;

public final class R {
  private R() {}

  public static final class array {
    public static final int WheelArrayDefault = 0x7f030000;

    public static final int WheelArrayWeek = 0x7f030001;

    private array() {}
  }

  public static final class attr {
    public static final int wheel_atmospheric = 0x7f0403a4;

    public static final int wheel_curtain = 0x7f0403a5;

    public static final int wheel_curtain_color = 0x7f0403a6;

    public static final int wheel_curved = 0x7f0403a7;

    public static final int wheel_cyclic = 0x7f0403a8;

    public static final int wheel_data = 0x7f0403a9;

    public static final int wheel_indicator = 0x7f0403aa;

    public static final int wheel_indicator_color = 0x7f0403ab;

    public static final int wheel_indicator_size = 0x7f0403ac;

    public static final int wheel_item_align = 0x7f0403ad;

    public static final int wheel_item_space = 0x7f0403ae;

    public static final int wheel_item_text_color = 0x7f0403af;

    public static final int wheel_item_text_size = 0x7f0403b0;

    public static final int wheel_maximum_width_text = 0x7f0403b1;

    public static final int wheel_maximum_width_text_position = 0x7f0403b2;

    public static final int wheel_same_width = 0x7f0403b3;

    public static final int wheel_selected_item_position = 0x7f0403b4;

    public static final int wheel_selected_item_text_color = 0x7f0403b5;

    public static final int wheel_visible_item_count = 0x7f0403b6;

    private attr() {}
  }

  public static final class dimen {
    public static final int WheelIndicatorSize = 0x7f070004;

    public static final int WheelItemSpace = 0x7f070005;

    public static final int WheelItemTextSize = 0x7f070006;

    public static final int WheelMargins = 0x7f070007;

    private dimen() {}
  }

  public static final class id {
    public static final int center = 0x7f090064;

    public static final int left = 0x7f09012d;

    public static final int right = 0x7f0901c0;

    public static final int wheel_date_picker_day = 0x7f090337;

    public static final int wheel_date_picker_day_tv = 0x7f090338;

    public static final int wheel_date_picker_month = 0x7f090339;

    public static final int wheel_date_picker_month_tv = 0x7f09033a;

    public static final int wheel_date_picker_year = 0x7f09033b;

    public static final int wheel_date_picker_year_tv = 0x7f09033c;

    private id() {}
  }

  public static final class layout {
    public static final int view_wheel_date_picker = 0x7f0c0130;

    private layout() {}
  }

  public static final class string {
    public static final int Day = 0x7f100000;

    public static final int Month = 0x7f100001;

    public static final int Year = 0x7f100002;

    private string() {}
  }

  public static final class styleable {
    public static final int WheelPicker_wheel_atmospheric = 0;

    public static final int WheelPicker_wheel_curtain = 1;

    public static final int WheelPicker_wheel_curtain_color = 2;

    public static final int WheelPicker_wheel_curved = 3;

    public static final int WheelPicker_wheel_cyclic = 4;

    public static final int WheelPicker_wheel_data = 5;

    public static final int WheelPicker_wheel_indicator = 6;

    public static final int WheelPicker_wheel_indicator_color = 7;

    public static final int WheelPicker_wheel_indicator_size = 8;

    public static final int WheelPicker_wheel_item_align = 9;

    public static final int WheelPicker_wheel_item_space = 10;

    public static final int WheelPicker_wheel_item_text_color = 11;

    public static final int WheelPicker_wheel_item_text_size = 12;

    public static final int WheelPicker_wheel_maximum_width_text = 13;

    public static final int WheelPicker_wheel_maximum_width_text_position = 14;

    public static final int WheelPicker_wheel_same_width = 15;

    public static final int WheelPicker_wheel_selected_item_position = 16;

    public static final int WheelPicker_wheel_selected_item_text_color = 17;

    public static final int WheelPicker_wheel_visible_item_count = 18;

    public static final int[] WheelPicker = {
      0x7f0403a4, 0x7f0403a5, 0x7f0403a6, 0x7f0403a7, 0x7f0403a8, 0x7f0403a9,
      0x7f0403aa, 0x7f0403ab, 0x7f0403ac, 0x7f0403ad, 0x7f0403ae, 0x7f0403af,
      0x7f0403b0, 0x7f0403b1, 0x7f0403b2, 0x7f0403b3, 0x7f0403b4, 0x7f0403b5,
      0x7f0403b6
    };

    private styleable() {}
  }
}
