/*
 * Configures the shared library application for this game by returning fixed settings: leaderboard
 * metadata, raw resource ids for the default config, feeds and scores, app identity values read
 * from string resources, and MainActivity as the launcher class. Each getter only reads a field or
 * a resource, so the class keeps no state beyond its leaderboard fields.
 */
package com.telsatia.sandwich.app;

import com.telsatia.lib.app.YGApplication;
import com.telsatia.sandwich.R;
import com.telsatia.sandwich.activity.MainActivity;

/**
 * Application class
 *
 */
public class SandwichApplication extends YGApplication {

  protected String mAPP_PREFIX = "nom.sandwich";

  /**
   * Equals the first column of the first leaderboard row, so the default is the easy entry.
   */
  protected int DEFAULT_LEADERBOARD_TYPE = 12;
  /**
   * Must equal the number of rows in mLeaderboardTypes, because it is kept separately rather than
   * read from the array length.
   */
  protected int mNumLeaderboardTypes = 4;
  /**
   * Each row holds a type code, name string, button id, a zero, top-score text view, normal and
   * selected button drawables, and a display name string.
   */
  protected int[][] mLeaderboardTypes = new int[][] {
      {12, R.string.leaderboard_easy, R.id.btn_type_easy, 0, R.id.tv_easy_global_top1, R.drawable.leaderboard_btn_easy, R.drawable.leaderboard_btn_easy_selected, R.string.leaderboard_name_easy},
      {13, R.string.leaderboard_medium, R.id.btn_type_medium, 0, R.id.tv_medium_global_top1, R.drawable.leaderboard_btn_medium, R.drawable.leaderboard_btn_medium_selected, R.string.leaderboard_name_medium},
      {14, R.string.leaderboard_hard, R.id.btn_type_hard, 0, R.id.tv_hard_global_top1, R.drawable.leaderboard_btn_hard, R.drawable.leaderboard_btn_hard_selected, R.string.leaderboard_name_hard},
      {15, R.string.leaderboard_endless, R.id.btn_type_endless, 0, R.id.tv_endless_global_top1, R.drawable.leaderboard_btn_endless, R.drawable.leaderboard_btn_endless_selected, R.string.leaderboard_name_endless}
  };

  @Override
  public int getNumLeaderboardType() {
    return mNumLeaderboardTypes;
  }

  @Override
  public int getDefaultLeaderboardType() {
    return DEFAULT_LEADERBOARD_TYPE;
  }

  @Override
  public int[][] getLeaderboardTypeMetaData() {
    return mLeaderboardTypes;
  }

  @Override
  public int getDefaultAppConfigResId() {
    return R.raw.default_app_config;
  }

  @Override
  public int getDefaultFeedsResId() {
    return R.raw.default_feed;
  }

  @Override
  public int getDefaultLeaderboardResId() {
    return R.raw.default_leaderboard_score;
  }

  @Override
  public String getAppName()
  {
    return this.getResources().getString(R.string.app_name);
  }

  @Override
  public String getAppTag()
  {
    return this.getResources().getString(R.string.app_tag);
  }

  @Override
  public int getAppId()
  {
    // Throws NumberFormatException if the app_id string is not a decimal integer.
    return Integer.parseInt(this.getResources().getString(R.string.app_id));
  }

  @Override
  public String getAdMobId()
  {
    return this.getResources().getString(R.string.admob_id);
  }

  @Override
  public Class<?> getLauncherActitityClass() {
    return MainActivity.class;
  }
}
