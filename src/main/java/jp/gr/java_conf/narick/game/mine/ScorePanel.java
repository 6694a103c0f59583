/*
 * Builds the score dialog: a combo box for the difficulty, two check boxes for the crater and
 * randomizer options, and a five-row table of the matching high scores. Every change to the combo
 * box or to either check box goes through a Change listener to changeMode. changeMode reads the
 * controls, asks the ScoreSet for the matching table and refills the model in place.
 */
package jp.gr.java_conf.narick.game.mine;

import java.awt.BorderLayout;
import java.awt.Dimension;

import javax.swing.JCheckBox;
import javax.swing.JComboBox;
import javax.swing.JPanel;

/**
 * JMineSweeper
 * ScorePanel.java
 * スコアテーブルを表示
 */
public class ScorePanel extends javax.swing.JComponent
{
   ScoreSet ss;
   // スコア表のモデルクラス
   static class ScoreTableModel extends javax.swing.table.DefaultTableModel
   {
      /**
       * The table has five rows, and its first column holds the ranks "1" to "5".
       */
      ScoreTableModel( String[] strings ) 
      {
        super(strings,5);
        for(int i=0;i<5;i++)
	   this.setValueAt(Integer.toString(i+1), i, 0);
      }
      // 実際のデータの入力
      void addData( ScoreRecord[] aSc )
      {
         // An empty score slot blanks both the name and the time of its row.
         for( int i=0 ; i < 5 ; ++i )
            if( aSc[i]==null )
            {
               this.setValueAt( "" , i, 1 );
               this.setValueAt( null , i, 2 );
            }
               else 
            {
               this.setValueAt( aSc[i].name, i, 1 );
               this.setValueAt( String.valueOf(aSc[i].time), i, 2 );
            }
      }
   };

   JCheckBox[] check = new JCheckBox[2];
   JComboBox cb;
   ScoreTableModel model;
   javax.swing.JTable table;

   // スコア表の表示
   public ScorePanel( ScoreSet ss )
   {
      this.ss = ss;
      setLayout( new BorderLayout() );
      // チェックボックス/コンボボックスを設定
      final JPanel p = new JPanel();
      cb = new JComboBox();
      cb.addItem( BombBase.res.getString("EASY") );
      cb.addItem( BombBase.res.getString("INTERMEDIATE") );
      cb.addItem( BombBase.res.getString("DIFFICULT") );
      cb.addActionListener( new Change(this) );
      p.add( cb );
      
      check[0] = new JCheckBox( BombBase.res.getString("CRATERS") );
      check[1] = new JCheckBox( BombBase.res.getString("RANDOMIZER") );
      check[0].addActionListener( new Change(this) );
      check[1].addActionListener( new Change(this) );
      p.add( check[0] );
      p.add( check[1] );
      add( p , BorderLayout.NORTH );
    
      // スコア表のモデル/テーブル
      String[] columnNames = { "LANK"    ,
                               "NAME"    ,
                               "TIME"
                             };
      model = new ScoreTableModel( columnNames );
    
      table = new javax.swing.JTable( model );
      int i;
      for( i = 0 ; i < columnNames.length ; ++i )
         table.getColumn( columnNames[i] ).setHeaderValue( BombBase.res.getString( columnNames[i] ) );
      table.setAutoResizeMode( javax.swing.JTable.AUTO_RESIZE_ALL_COLUMNS  );
      // JScrollpaneで囲って貼りつける
      add( new javax.swing.JScrollPane(table) , BorderLayout.CENTER );
      // Filling the table once here makes the dialog open showing the current selection's scores.
      changeMode();
   }
   public void changeMode()
   {
      // チェックボタンのデータを取り出す
      boolean[] bPin = new boolean[ this.check.length ];
      // The order of the check boxes, craters first and then randomizer, sets the table offset
      // that ScoreSet works out from this array.
      for( int i = 0 ; i < this.check.length ; ++i )
         bPin[i] = this.check[i].isSelected();
      // モードを表す定数を渡す
      int nMode = this.cb.getSelectedIndex();
      // With nothing selected, the first difficulty is selected and used.
      if( nMode == -1 ) this.cb.setSelectedIndex( nMode = 0 );
      // ここで変数を渡す
      this.model.addData( this.ss.getScoreRec( nMode , bPin ) );
   }
   // diagramの大きさ
   public Dimension getPreferredSize()
   { 
      return new Dimension( 340 , 140 );
   }
   // コンボボックス・チェックボックスからの割り込み
   class Change implements java.awt.event.ActionListener
   {
      protected ScorePanel sp;
      
      public Change( ScorePanel sp )
      { this.sp = sp; }
      
      public void actionPerformed( java.awt.event.ActionEvent e )
      {
         sp.changeMode();
      }
   };
}
