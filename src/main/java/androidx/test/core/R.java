package androidx.test.core;

public final class R {
  private R() {}

  public static final class style {
    private style() {}

    public static int WhiteBackgroundDialogTheme = 2131820825;

    public static int WhiteBackgroundTheme = 2131820826;
  }
}
