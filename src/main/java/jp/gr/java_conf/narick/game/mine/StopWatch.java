/*
 * Shows elapsed whole seconds on an LCD, updated by a background thread that checks the clock
 * every 100 ms. The thread field works as a token: a loop keeps running only while it is the
 * current thread. stopTimer clears the field, so the old thread stops touching the time. current
 * holds elapsed milliseconds, and startTimer picks up again from that value.
 */
package jp.gr.java_conf.narick.game.mine;

import java.util.Date;

import jp.gr.java_conf.narick.util.JLcd;

/**
 * JMineSweeper
 * StopWatch.java
 * ストップウォッチ
 */
class StopWatch extends JLcd implements Runnable
{
   Thread thread;
   Date d;
   long startTime, current = 0;
   public StopWatch()
   { super(); init(); resetTimer(); }
   
   public void activate()
   {
      if( this.thread == null )
      {
         (this.thread = new Thread( this )).start();
      }
   }
   synchronized void checkTime()
   {
      // A count thread that stopTimer has let go no longer touches the time.
      if( this.thread != Thread.currentThread() ) return;
      this.d = new Date();
      long t = this.d.getTime() - this.startTime;
      // The LCD is redrawn only when the whole-second value changes.
      if( this.current / 1000 == t / 1000 ) return;
      this.current = t;
      drawTime();
   }
   public  void diactivate()
   { 
      this.thread = null;
   }
   public  void drawTime()
   { setValue( (int)(this.current/1000) ); }
   public long getTime()
   { return this.current / 1000; }
   // タイム の初期化
   public synchronized void resetTimer()
   {
      // Starting from 999 ms shows 0. Once started, the display reaches 1 after about 1 ms and
      // then steps up every 1000 ms, so it counts a part-second as a full one.
      this.current = 999;
      drawTime();
   }
   public void run()
   {
      while( this.thread == Thread.currentThread() )
      {
         try
         { Thread.sleep(100); }
         catch( InterruptedException e ){}
         checkTime();
      }
   }
   public synchronized void startTimer()
   {
      this.d = new Date();
      // Setting the start time back by current lets the count go on from the time already kept.
      this.startTime = this.d.getTime() - this.current;
      if( this.thread == null )
      { 
         (this.thread=new Thread(this)).start();
      }
   }
   public synchronized void stopTimer()
   {
      // A watch that is not running keeps its time.
      if( this.thread == null ) return;
      this.d = new Date();
      this.thread = null;
      this.current = this.d.getTime() - this.startTime;
      diactivate();
   }
};
