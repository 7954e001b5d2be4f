package com.zenbetra.appbajarlib;

public final class R {
  private R() {}

  public static final class anim {
    public static final int spinner = 0x7f01003e;
    public static final int wave_scale = 0x7f01003f;

    private anim() {}
  }

  public static final class drawable {
    public static final int back = 0x7f08005e;
    public static final int info = 0x7f0802b1;
    public static final int loadingicon = 0x7f0802c2;
    public static final int my_progress_indeterminate = 0x7f0802e5;
    public static final int progress_hud_bg = 0x7f080300;
    public static final int spinner_0 = 0x7f080318;
    public static final int spinner_1 = 0x7f080319;
    public static final int spinner_10 = 0x7f08031a;
    public static final int spinner_11 = 0x7f08031b;
    public static final int spinner_2 = 0x7f08031c;
    public static final int spinner_3 = 0x7f08031d;
    public static final int spinner_4 = 0x7f08031e;
    public static final int spinner_5 = 0x7f08031f;
    public static final int spinner_6 = 0x7f080320;
    public static final int spinner_7 = 0x7f080321;
    public static final int spinner_8 = 0x7f080322;
    public static final int spinner_9 = 0x7f080323;

    private drawable() {}
  }

  public static final class id {
    public static final int busytextview = 0x7f0a00ab;
    public static final int commonwebtitle = 0x7f0a0114;
    public static final int message = 0x7f0a0384;
    public static final int prog = 0x7f0a0473;
    public static final int progres = 0x7f0a0474;
    public static final int spinnerImageView = 0x7f0a0543;
    public static final int tutorialwebview = 0x7f0a05e9;

    private id() {}
  }

  public static final class layout {
    public static final int busylayout = 0x7f0d0058;
    public static final int commonweb = 0x7f0d006b;
    public static final int progress_hud = 0x7f0d0138;

    private layout() {}
  }

  public static final class string {
    public static final int app_name = 0x7f12005c;

    private string() {}
  }

  public static final class style {
    public static final int AppBaseTheme = 0x7f130008;
    public static final int AppTheme = 0x7f130009;
    public static final int ProgressHUD = 0x7f1301a1;

    private style() {}
  }
}
