/*
 * Builds and runs the main game window: loInit loads the resource bundle, the tile image and the
 * score set, and puts the canvas into a panel. appStart then builds the menus and the close
 * handling, so it must run after loInit, because it reads menu labels from that bundle and uses
 * mCanvas. Menu, checkbox and button events come back to actionPerformed, which routes them by
 * component name to the canvas (reset, pause, difficulty, options) or to the shared score set.
 * Scores are saved to their default file on Quit, on window close and in finalize.
 */
package jp.gr.java_conf.narick.game.mine;

import java.awt.Button;
import java.awt.Dimension;
import java.awt.Image;
import java.awt.Insets;
import java.awt.MediaTracker;
import java.awt.Toolkit;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.WindowAdapter;
import java.awt.event.WindowEvent;
import java.awt.image.ImageProducer;
import java.util.ResourceBundle;

import javax.swing.ButtonGroup;
import javax.swing.JCheckBoxMenuItem;
import javax.swing.JFileChooser;
import javax.swing.JFrame;
import javax.swing.JMenu;
import javax.swing.JMenuBar;
import javax.swing.JMenuItem;
import javax.swing.JRadioButtonMenuItem;
import javax.swing.SwingUtilities;

public abstract class BombApp extends JFrame 
  implements ActionListener {
    BombCanvas mCanvas;
    BombPanel mainPanel;
    ButtonGroup bg;
    
    public BombApp () {
      super("JBomb");
      // Publishes this frame through BombBase so other classes can reach the main window.
      BombBase.mainContainer = this;
	}
    
    public void actionPerformed(ActionEvent evt) {    
	  Object o = evt.getSource();			
	  // Plain AWT buttons are matched by their label text rather than by a component name.
	  if (o instanceof Button) {
	    if ("Reset".equals(((Button)o).getLabel())) {
		  mCanvas.reset();
		}
	  } else if (o instanceof JCheckBoxMenuItem) {
		// Items are told apart by setName, so the localized label text never affects routing.
		String str = ((JCheckBoxMenuItem)o).getName();
		if (str.equals("CRATERS")) {
		  // The option flag is stored and the board is reset at once, so the new setting only
		  // applies to a fresh game.
		  mCanvas.fGameType[BombCanvas.CRATERS] 
		    = ((JCheckBoxMenuItem)o).getState();
		  mCanvas.reset();
		  return;
		} else if (str.equals("RANDOMIZER")) {
          mCanvas.fGameType[BombCanvas.RANDOMIZER]
            = ((JCheckBoxMenuItem)o).getState();
		  mCanvas.reset();
		  return;
        } else if (str.equals("PAUSE")) {
          mCanvas.pauseTrug();
        } 
      } else if (o instanceof JMenuItem) {
	    if ("NEW".equals(((JMenuItem)o).getName())) {
		  mCanvas.reset();
		} else if ("SHOW".equals(((JMenuItem)o).getName())) {
		  showScores();
        } else if ("EXPORT".equals(((JMenuItem)o).getName())) {
          JFileChooser chooser = new JFileChooser();
		  // Saves only when the dialog was not cancelled.
		  if (chooser.showSaveDialog(this) != JFileChooser.CANCEL_OPTION) {
		    BombBase.scoreset.saveFile(chooser.getSelectedFile().getAbsolutePath());
		  }
        } else if ("IMPORT".equals(((JMenuItem)o).getName())) {
          JFileChooser chooser = new JFileChooser();
		  if (chooser.showOpenDialog(this) != JFileChooser.CANCEL_OPTION) {
		    BombBase.scoreset.loadFile(chooser.getSelectedFile().getAbsolutePath());
		  }
		} else if (((JMenuItem)o).getName().equals("CLEAR")) {
          BombBase.scoreset.reset();
		} else if (((JMenuItem)o).getName().equals("EASY")) {
          // Modes 0, 1 and 2 match EASY, INTERMEDIATE and DIFFICULT. A mode change resizes the
          // board, so pack refits the frame to the panel.
          mCanvas.setMode(0);
		  pack();
          return;
        } else if (((JMenuItem)o).getName().equals("INTERMEDIATE")) {
          mCanvas.setMode(1);
		  pack();
          return;
        } else if (((JMenuItem)o).getName().equals("DIFFICULT")) {
          mCanvas.setMode(2);
		  pack();
          return;
        }
	  }
    }
    
    public void appStart() {
      JMenuBar mbar = new JMenuBar();
      JMenu menu = new JMenu(BombBase.res.getString("GAME"));   
      JMenuItem mi = new JMenuItem(BombBase.res.getString("NEW"));
      mi.setName("NEW");
      // New Game goes through NewCmd bound to the current canvas rather than through
      // actionPerformed.
      mi.addActionListener(new NewCmd (mCanvas));
      menu.add(mi);
	  JCheckBoxMenuItem cbmi 
	    = new JCheckBoxMenuItem(BombBase.res.getString("PAUSE"));
	  cbmi.setName("PAUSE");
	  cbmi.addActionListener(this);
	  menu.add(cbmi);
      mi = new JMenuItem(BombBase.res.getString("QUIT"));
      menu.add(mi);
      // Quit writes the scores to their default file before the process exits.
      mi.addActionListener(new ActionListener() {
        public void actionPerformed(ActionEvent e) {
          BombBase.scoreset.saveFile();
          System.exit(0);
        }
      });
      mbar.add(menu);

      menu = new JMenu(BombBase.res.getString("SCORE"));
      mi = new JMenuItem(BombBase.res.getString("EXPORT"));
      mi.setName("EXPORT");
      mi.addActionListener(this);
      menu.add(mi);
      mi = new JMenuItem(BombBase.res.getString("IMPORT"));
      mi.setName("IMPORT");
      mi.addActionListener(this);
      menu.add(mi);
      menu.addSeparator();
      mi = new JMenuItem(BombBase.res.getString("SHOW"));
      mi.setName("SHOW");
      mi.addActionListener(this);
      menu.add(mi);
      mi = new JMenuItem(BombBase.res.getString("CLEAR"));
      mi.setName("CLEAR");
      mi.addActionListener(this);
      menu.add(mi);
      mbar.add(menu);

      menu = new JMenu (BombBase.res.getString("OPTION"));
      bg = new ButtonGroup();
      JRadioButtonMenuItem rbmi
        = new JRadioButtonMenuItem(BombBase.res.getString("EASY"));
      rbmi.setName("EASY");
      rbmi.addActionListener(this);
      bg.add(rbmi);
      menu.add(rbmi);
      rbmi = new JRadioButtonMenuItem(BombBase.res.getString("INTERMEDIATE"));
      rbmi.setName("INTERMEDIATE");
      rbmi.addActionListener(this);
      bg.add(rbmi);
      menu.add(rbmi);
      // DIFFICULT starts selected, and the setMode(2) call below keeps the board in step with the
      // menu.
      rbmi = new JRadioButtonMenuItem(BombBase.res.getString("DIFFICULT"), true);
      rbmi.setName("DIFFICULT");
      rbmi.addActionListener(this);
      bg.add(rbmi);
      menu.add(rbmi);
      rbmi.setSelected(true);
      menu.addSeparator();
      
      cbmi = new JCheckBoxMenuItem(BombBase.res.getString("CRATERS"));
      cbmi.setName("CRATERS");
      cbmi.addActionListener(this);
      menu.add(cbmi);
      cbmi = new JCheckBoxMenuItem(BombBase.res.getString("RANDOMIZER"));
      cbmi.setName("RANDOMIZER");
      cbmi.addActionListener(this);
      menu.add(cbmi);
      
      mbar.add(menu);
      
      setJMenuBar(mbar);
      
      mCanvas.setMode(2);

      addWindowListener(new WindowAdapter() {
        public void windowClosing(WindowEvent evt) {
          BombBase.scoreset.saveFile();
          System.exit(0);
        }
      });
	}
	
	protected void finalize() throws Throwable {
	  BombBase.scoreset.saveFile();
	}
    
	public void loInit(BombCanvas vc) {
	  BombBase.res = ResourceBundle.getBundle("jp.gr.java_conf.narick.game.mine.BombRes");
	  setTitle(BombBase.res.getString("TITLE"));
	  Image img = loadImage();
      // Creates the frame's native peer so the frame is displayable before its content is built.
      addNotify();
      BombSys.pane = getContentPane();
      mCanvas = vc;
      mainPanel = new BombPanel(mCanvas);
      getContentPane().add(mainPanel);
      mCanvas.setTileImage(img);
	  // The score set exists only from here on, and score menu actions rely on it.
	  BombBase.scoreset = new ScoreSet();
      SwingUtilities.updateComponentTreeUI(this);
      BombBase.scoreset.loadFile();
	}
		  
	private Image loadImage() {
	  Image myImage = null;
      
	  try {
	    Toolkit toolkit = Toolkit.getDefaultToolkit();    	  
	    MediaTracker tracker = new MediaTracker(this);
	  
        // Reads the GIF from the classpath, whose URL content is cast to an ImageProducer. The
        // tracker then blocks until the image is fully loaded. On an interrupt or any other error,
        // the method still returns whatever image was made, or null.
        myImage = toolkit.createImage(
		            (ImageProducer)getClass().
				      getResource(
					    "/jp/gr/java_conf/narick/game/mine/image/MineImage.gif"
					  ).
					  getContent()
                        );        
	    tracker.addImage(myImage, 1);
	    tracker.waitForID(1);    
	  } catch (InterruptedException ie) {
	  } catch (Exception e) {
	    e.printStackTrace();
	  }
	  
	  return myImage;
    }

    /**
     * Overrides pack to size the frame from the panel's preferred size plus the insets and menu
     * bar height. For example, a 480x256 panel with insets of 30/4/4/4 (top/bottom/left/right) and
     * a 20-pixel menu bar gives 488x310.
     */
    public void pack() {
      super.pack();
      Insets insets = getInsets();
      Dimension dim = mainPanel.getPreferredSize();
      int menuBarHeight = getJMenuBar().getHeight();

      setSize(dim.width + insets.left + insets.right,
              dim.height + insets.top + insets.bottom + menuBarHeight);
    }
     
    protected void showScores() {
      BombBase.scoreset.showDialog();
    }
                
    /**
     * Listener that resets the canvas it was built with.
     */
    class NewCmd implements ActionListener {
      BombCanvas vc;
      public NewCmd(BombCanvas vc) {
        this.vc = vc;
      }
      public void actionPerformed(ActionEvent evt) {
        vc.reset();
      }
    } 
}
