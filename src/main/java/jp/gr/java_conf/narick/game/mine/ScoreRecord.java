package jp.gr.java_conf.narick.game.mine;

/**
 * JMineSweeper
 * ScoreRecord.java
 * スコア登録用クラス
 */
// スコア登録用クラス
class ScoreRecord implements java.io.Serializable
{
   /**
    * Saved with Java serialization, so changing the fields makes existing score files unreadable.
    */
   public int time;     // タイム
   public String name;  // 登録名
   ScoreRecord( int t , String s )
   { time=t; name=s; } 
};
