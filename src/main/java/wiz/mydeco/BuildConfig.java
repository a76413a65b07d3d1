package wiz.mydeco;

public final class BuildConfig {
  public static final boolean DEBUG = Boolean.parseBoolean("false");
  public static final String BUILD_TYPE = "release";
  public static final String APPLICATION_ID = "wiz.mydeco";
  public static final String FLAVOR = "VersionePubblica";
  public static final int VERSION_CODE = 105;
  public static final String VERSION_NAME = "1.6.1";
}
