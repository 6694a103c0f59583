/*
 * Draws the mine-sweeper board as a grid of tile images and sets up each new game. setMode picks a
 * board size, and setting then builds the panel arrays, calls reset and makes the offscreen image.
 * reset closes every panel, may scatter crater panels and a randomizer panel, and lets
 * shuffleMines place the mines. The request and current arrays have a one-panel border on every
 * side. paint redraws only the tiles whose requested pattern differs from the last one drawn, then
 * copies the image to the screen.
 */
package jp.gr.java_conf.narick.game.mine;

import java.awt.Dimension;
import java.awt.Graphics;
import java.awt.Point;

import jp.gr.java_conf.narick.util.RandomArray;

/**
 * JMineSweeper
 * JBombCanvas.java
 * マインスイーパのパネルを描くクラス
 */
public class JBombCanvas extends BombCanvas
{
   public JBombCanvas()
   {
      // マスを開いていく座標の補正表
      this.aDx = new int[]{ -1, 0, 1, 1, 1, 0, -1, -1 };
      // The two tables are read as pairs, (-1,1), (0,1), (1,1) and so on, and step once around the
      // eight neighbours of a panel in a ring.
      this.aDy = new int[]{ 1, 1, 1, 0, -1, -1, -1, 0 };
   }

   // 推奨サイズ
   public Dimension getPreferredSize()
   {
      return new Dimension( this.maxCols * tileSize , this.maxRows * tileSize );
   }

   // 地雷の動き
   void moveMine()
   {
      // 新しい座標の候補
      RandomArray.getRandomArray( this.maxMines );
      // 残った空き位置の候補
      int[] emp = RandomArray.getRandomArray( this.maxPanels-this.maxMines-this.maxMines-((fGameType[RANDOMIZER])?1:0) );
      // 移動可能なマインの数
      int nMovable = 2+(int)( 4 * Math.random() );
      // 空き位置の数を超える場合
      if( nMovable > emp.length )
         nMovable = emp.length;
      for( int y=0 ; y < this.maxRows ; ++y )
         for( int x=0 ; x < this.maxCols ; ++x )
         {
         }
   }

   // 外見の更新
   public void paint( Graphics g )
   {
      // While paused, the board is covered with the current colour so the panels can't be seen.
      if( this.pause )
      {
         // ポーズ状態の表示
         g.fillRect( 0 , 0 , tileSize*this.maxCols , tileSize*this.maxRows );
         return;
      }
      // 該当イメージが無ければ 作成
      if( this.image == null )
      {
         this.image = createImage( tileSize*this.maxCols , tileSize*this.maxRows );
         // createImage gives null while the component is not displayable, so nothing is drawn
         // until a later paint can make the image.
         if( this.image == null ) return;
      }
      Graphics fbg = this.image.getGraphics();

      for( int row = 0 ; row < this.maxRows ; row++ )
         for( int col = 0 ; col < this.maxCols ; col++ )
         {
            // The +1 skips the border row and column of the arrays.
            int p = this.request[ row + 1 ][ col + 1 ];
            // setting fills current with -1, so the first paint after it draws every tile.
            if( this.current[ row + 1 ][ col + 1 ] != p )
            {
               fbg.drawImage( this.panelImage[ p ] , col * tileSize , row * tileSize , null );
               this.current[ row + 1 ][ col + 1 ] = p;
            }
         }
      fbg.dispose();
      g.drawImage( this.image , 0 , 0 , null );
   }
    
   // パネル位置の算出
   protected Point panelPos( int x , int y )
   {
      // Pixels map to panels by floor division, e.g. x = 37 falls in column 2; a point off the
      // board gives null.
      Point pos = new Point(  Math.floorDiv( x , tileSize ) , Math.floorDiv( y , tileSize ) );
      if( pos.y < 0 || pos.y >= this.maxRows ||  
          pos.x < 0 || pos.x >= this.maxCols )
         return null;
      return pos;
   }
    
   // 再開始
   public void reset()
   {
      this.pause = false;
      // すべて閉じたと設定
      for( int y = 0 ; y < this.maxRows ; y++ )
         for( int x = 0 ; x < maxCols ; x++ )
            setPanel( y , x , CLOSE );
      // ゲームタイプ の決定
      this.nOpen = 0;
      this.randomPos = null;
      if( this.fGameType[CRATERS] )
      {
         // One crater per twelve panels, by integer division: 8x8 gives 64/12 = 5 and 16x30 gives
         // 480/12 = 40.
         int maxBlock = this.maxRows * this.maxCols / 12;
         this.maxPanels = this.maxRows * this.maxCols - maxBlock;
         // Random picks that land on an existing crater are retried, so exactly maxBlock distinct
         // craters are placed.
         while( maxBlock != 0 )
         {
            int x = (int)( Math.random() * this.maxCols );
            int y = (int)( Math.random() * this.maxRows );
            // 空いたところにだけ, BLOCK の設定を行う
            if( getPanel( y , x ) != PAT_CRATER )
            { 
               setPanel( y , x , PAT_CRATER );
               --maxBlock;
            }
         }
      } else
      {
         this.maxPanels = this.maxRows * this.maxCols;
      }
      // The randomizer panel is marked PAT_CRATER and taken out of maxPanels only while
      // shuffleMines runs; it is reopened as a closed panel below.
      if( this.fGameType[RANDOMIZER] )
      {
         int x,y;
         // 空いたところにだけ, RANDOMIZER の設定を行う
         do
         {
            x = (int)( Math.random() * this.maxCols );
            y = (int)( Math.random() * this.maxRows );
         } while( getPanel( y , x ) == PAT_CRATER );
         randomPos = new Point( x  , y );
         setPanel( y , x , PAT_CRATER );
         maxPanels--;
      }

      // mine の配置を決定する
      shuffleMines();
      if( this.randomPos != null )
      {
         setPanel( this.randomPos.y , this.randomPos.x , CLOSE );
         this.maxPanels++;
      }
      // The remaining-mine count starts at the full mine count, and the game returns to the idle
      // state with its time stopped and reset.
      this.nRest = this.maxMines;
      this.lcdRest.setValue( this.nRest );
      this.status = STAT_IDLE;
      this.lcdTime.stopTimer();
      this.lcdTime.resetTimer();
      repaint();
   }
   // モードの設定
   public final void setMode( int mode )
   {
      this.mode = mode;
      switch( this.mode )
      {
         // Easy is 8x8 with 10 mines, intermediate 16x16 with 40, and difficult 16 rows by 30
         // columns with 99.
         case 0 :
            setting( 8 , 8 , 10 );
            break;
         case 1 :
            setting( 16 , 16 , 40 );
            break;
         case 2 :
            setting( 16 , 30 , 99 );
            break;
         default :
            // An unknown mode is recorded as -1 and leaves the board as it was.
            this.mode = -1;
            break;
      }
   }
    
   // フレームの大きさの設定
   protected void setting( int maxRows , int maxCols , int maxMines )
   {
      // パネルの行数/列数/マイン数 を設定する
      this.maxCols  = maxCols ;
      this.maxRows = maxRows;
      this.maxMines = maxMines;
      // ペインのサイズを設定する
      setSize( tileSize * this.maxCols ,
               tileSize * this.maxRows );
      // パネルを保持する領域の作成
      this.request = new int[ maxRows + 2 ][ maxCols + 2 ];
      this.current = new int[ maxRows + 2 ][ maxCols + 2 ];
      // The panel arrays are made before reset, which sets their panels.
      this.bomb = new boolean[ maxRows + 2 ][ maxCols + 2 ];
      for( int i = 0 ; i < this.maxRows + 2 ; i++ )
         for( int j = 0 ; j < this.maxCols + 2 ; j++ )
            this.current[i][j] = -1;
      // 初期化
      reset();
      // 表示イメージの作成
      this.image = createImage( tileSize*this.maxCols , tileSize*this.maxRows );
      // サイズの微調整
      fitting();
   }

};
