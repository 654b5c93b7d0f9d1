package com.lanvitor.apps.destiny.bubblelayout;

public final class R {
  private R() {
  }

  public static final class attr {
    public static final int bgColor = 0x7f040049;

    public static final int borderColor = 0x7f04004a;

    public static final int borderWidth = 0x7f04004b;

    public static final int centerArrow = 0x7f04007a;

    public static final int clipToRadius = 0x7f040095;

    public static final int offset = 0x7f040198;

    public static final int orientation = 0x7f040199;

    public static final int radius = 0x7f0401b1;

    public static final int shadowColor = 0x7f0401c5;

    public static final int shadowRadius = 0x7f0401c6;

    public static final int triangleHeight = 0x7f040240;

    public static final int triangleWidth = 0x7f040241;

    private attr() {
    }
  }

  public static final class id {
    public static final int bottom = 0x7f090053;

    public static final int left = 0x7f090366;

    public static final int right = 0x7f090541;

    public static final int top = 0x7f0905fc;

    private id() {
    }
  }

  public static final class string {
    public static final int app_name = 0x7f0f009c;

    private string() {
    }
  }

  public static final class styleable {
    public static final int bubbleView_bgColor = 0;

    public static final int bubbleView_borderColor = 1;

    public static final int bubbleView_borderWidth = 2;

    public static final int bubbleView_centerArrow = 3;

    public static final int bubbleView_clipToRadius = 4;

    public static final int bubbleView_offset = 5;

    public static final int bubbleView_orientation = 6;

    public static final int bubbleView_radius = 7;

    public static final int bubbleView_shadowColor = 8;

    public static final int bubbleView_shadowRadius = 9;

    public static final int bubbleView_triangleHeight = 10;

    public static final int bubbleView_triangleWidth = 11;

    public static final int[] bubbleView = {
      0x7f040049, 0x7f04004a, 0x7f04004b, 0x7f04007a, 0x7f040095, 0x7f040198, 0x7f040199, 0x7f0401b1,
      0x7f0401c5, 0x7f0401c6, 0x7f040240, 0x7f040241
    };

    private styleable() {
    }
  }
}
