/*
 * Keeps twelve best-five tables of ScoreRecords, one for each difficulty and option combination,
 * and stores them with Java serialization. Every method finds its table the same way: mode plus 3
 * for the first pin plus 6 for the second. Within a table, times run from fastest to slowest, with
 * empty slots at the end.
 */
package jp.gr.java_conf.narick.game.mine;

import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

/**
 * JMineSweeper
 * ScoreSet.java
 * スコアを管理するクラス
 */
public class ScoreSet
{
   static final String SCORE_FILE = "minesco.ser";  // スコアファイル名
   protected ScoreRecord[][] aScore;  // スコア保存

   // 初期化
   ScoreSet()
   { reset(); }

   // スコア表に加える
   public boolean addRank( int time , String s , int mode ,boolean[] pin )
   {
      // pin による書き込み位置の修正
      int n = 1;
      // For example, mode 1 with pins {true,false} uses table 4, with {false,true} table 7 and
      // with both table 10. The highest, mode 2 with both pins, is table 11.
      for( int i = 0 ; i < pin.length ; i++ , n*=2 )
         if( pin[i] )
            mode += 3 * n;
      // 書き込み場所を選択
      int i = 0;
      // Stops at the first empty slot or the first slower time, so a tie ranks after the earlier
      // record.
      while(  i < 5 && aScore[mode][i] != null && aScore[mode][i].time <= time  )
         ++i;
      if( i == 5 ) return false;
      int j = 4;
      // 配列をひとつずつ動かす
      while( j > i )
      { 
         aScore[mode][j] = aScore[mode][j-1]; 
         --j;
      }
      // tme を格納
      aScore[mode][j] = new ScoreRecord( time , s );
      return true;
   }
   // スコア表の参照
   public ScoreRecord[] getScoreRec( int mode , boolean[] pin )
   {
      // pin による読み込み位置の修正
      int n = 1;
      for( int i = 0 ; i < pin.length ; i++ , n*=2 )
         if( pin[i] )
            mode += 3 * n;
      // The table array itself is returned, not a copy.
      return aScore[mode];
   }
   // スコアにランクするか
   public boolean inRanking( int time, int mode ,boolean[] pin )
   {
      // pin による書き込み位置の修正
      int n = 1;
      for( int i = 0 ; i < pin.length ; i++ , n*=2 )
         if( pin[i] )
            mode += 3 * n;
      // A time ranks if the fifth slot is empty or holds a slower time.
      return ( aScore[mode][4] == null || aScore[mode][4].time > time );
   }
   
   // 読み込み
   public void loadFile()
   { loadFile(SCORE_FILE); }
   public void loadFile( String file )
   {
      try( FileInputStream fin = new FileInputStream( file );
           ObjectInputStream in = new ObjectInputStream( fin ) )
      {
         // When reading fails, the tables already held stay in use and the error is only printed.
         this.aScore = (ScoreRecord[][])in.readObject();
      } catch( IOException e ) 
      {
         System.err.println( e.toString() );
      } catch( ClassNotFoundException e ) 
      {
         System.err.println( e.toString() );
      }     
   }
   // 初期化・スコアの消去
   public void reset()
   {
      aScore = new ScoreRecord[12][5];
   }

   // スコア表の保存
   public void saveFile() 
   { saveFile(SCORE_FILE); }
   public void saveFile( String file ) 
   {
      try( FileOutputStream fout = new FileOutputStream( file );
           ObjectOutputStream out = new ObjectOutputStream( fout ) )
      {
         out.writeObject( aScore );
      } catch( IOException e ) 
      {
        System.err.println( e.toString() );
      }
   }
   // ダイアログの表示
   public void showDialog()
   {
      ScorePanel sp = new ScorePanel( this );
      javax.swing.JOptionPane.showMessageDialog( BombSys.pane , sp , 
         "SCORE" , javax.swing.JOptionPane.PLAIN_MESSAGE );
   }
};
