/*
 * Supplies Japanese text for sensor health display through a ListResourceBundle whose single table
 * maps keys to status, label and unit strings. getBundle selects it for Japanese locales by the
 * _ja suffix and uses the parent bundle for any key missing here.
 */
package com.ibm.sysmgt.lib.system.health;

import java.util.ListResourceBundle;

/**
 * Must remain public with a no-argument constructor, because ResourceBundle builds it reflectively
 * from the class name.
 */
public class GenericSensorResources_ja extends ListResourceBundle
{
  @Override
  public Object[][] getContents()
  {
    // Gives ListResourceBundle the static array itself, which it loads into its own map once per
    // instance.
    return contents;
  }
  /**
   * Blank lines and the trailing comma after the last pair are allowed in Java array initializers
   * and add no rows. Japanese word order puts slots before or inside nouns: with argument 2,
   * LBL_TEMP_PS yields "電源機構 2 温度", and {0} still takes the first argument. None of these values
   * contain apostrophes, so no MessageFormat quote escaping is needed.
   */
  private static final Object[][] contents = 
    {

      {"VAL_STAT_OFFLINE", "オフライン/不明"},
      {"VAL_PRES_PRESENT", "あり"},
      {"VAL_PRES_NOTPRESENT", "なし"},
      {"VAL_STAT_OVER_HIGH_HARD", "ハード・シャットダウン上限しきい値よりも上: 現在の計測値 = {0} {1}"},
      {"VAL_STAT_OVER_HIGH_SOFT", "ソフト・シャットダウン上限しきい値よりも上: 現在の計測値 = {0} {1}"},
      {"VAL_STAT_OVER_HIGH_WARNING", "警告上限しきい値よりも上: 現在の計測値 = {0} {1}"},
      {"VAL_STAT_NORMAL", "標準"},
      {"VAL_STAT_NORMAL_WITH_READING", "正常: 現在の計測値 = {0} {1} "},
      {"VAL_STAT_SPEED", "現在の速度 = {0} {1}"},
      {"VAL_STAT_STOPPED", "停止"},
      {"VAL_STAT_UNDER_LOW_HARD", "ハード・シャットダウン下限しきい値よりも下: 現在の計測値 = {0} {1} "},
      {"VAL_STAT_UNDER_LOW_SOFT", "ソフト・シャットダウン下限しきい値よりも下: 現在の計測値 = {0} {1}"},
      {"VAL_STAT_UNDER_LOW_WARNING", "警告下限しきい値よりも下: 現在の計測値 = {0} {1}"},
      {"VAL_STAT_UNKNOWN", "不明"},
      {"VAL_STAT_UNKNOWN_WITH_READING", "現在の計測値 = {0} {1}"},
      {"VAL_EXP_EXPECTED", "予期"},
      {"VAL_EXP_NOTEXPECTED", "予期されていない"},
      {"VAL_REDUNDANCY_REDUNDANT", "予備"},
      {"VAL_REDUNDANCY_NONREDUNDANT", "冗長性なし"},
      {"VAL_STAT_FAILED", "失敗"},
      {"LBL_FAN", "ファン {0}"},
      {"LBL_PS", "電源機構 {0}"},
      {"LBL_VOLT_SENSOR", "{0} 電圧センサー"},
      {"LBL_VOLT_SENSOR_ALTERNATE", "{0} {1} 電圧センサー"},
      {"LBL_VOLT_PS", "電源機構 {0} {1} ボルト"},
      {"LBL_VOLT_VRM", "VRM {0}"},
      {"LBL_VOLT_SYSTEM_BATTERY", "システム・バッテリー電圧"},
      {"LBL_VOLT_TERMINATOR", "ターミネーター電圧"},
      {"LBL_VOLT_UNKNOWN", "電圧不明"},
      {"UNIT_VOLTS", "ボルト"},
      {"UNIT_MILLIVOLTS", "ミリボルト"},
      {"LBL_TEMP_CPU", "CPU {0} 温度 "},
      {"LBL_TEMP_PS", "電源機構 {0} 温度"},
      {"LBL_TEMP_CENTER_CARD", "センター・カード温度"},
      {"LBL_TEMP_MGMT_PROC", "サービス・プロセッサー温度"},
      {"LBL_TEMP_AMBIENT", "室内温度"},
      {"LBL_TEMP_EXHAUST", "排気温度"},
      {"LBL_TEMP_IO_AREA", "入出力エリア温度"},
      {"LBL_TEMP_PCI_AREA", "PCI エリア温度"},
      {"LBL_TEMP_CPU_AREA", "CPU エリア温度"},
      {"LBL_TEMP_MEM_AREA", "メモリー・エリア温度"},
      {"LBL_TEMP_BEM", "ブレード拡張モジュール温度"},
      {"LBL_TEMP_DASD", "DASD 温度センサー {0}"},
      {"LBL_PS_REDUNDANCY", "電源サブシステム予備"},
      {"LBL_POWER_STATE", "電源状態"},
      {"LBL_TEMP_UNKNOWN", "温度不明"},
      {"UNIT_CELCIUS", "度 (摂氏)"},
      {"UNIT_FAHRENHEIT", "度 (華氏)"},
      {"UNIT_RPM", "RPM"},
      {"UNIT_PERCENT", "最大 %"},
      {"UNIT_UNKNOWN", "単位不明"},
      {"VOLT_ALT_ALTERNATE", "代替"},
      {"VOLT_ALT_AUX", "補助"},
      {"VOLT_ALT_IO", "入出力"},
      {"VOLT_ALT_IO_STANDBY", "入出力スタンバイ"},
      {"VOLT_ALT_PCI", "PCI"},
      {"VOLT_ALT_REMOTE", "リモート"},

    };
}
