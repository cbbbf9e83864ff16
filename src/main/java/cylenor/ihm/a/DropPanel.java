package cylenor.ihm.a;

import java.awt.AlphaComposite;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Rectangle;
import java.awt.image.BufferedImage;

import javax.swing.JPanel;

/**
 * A DropPanel is used to display an image.
 *
 */
public class DropPanel extends JPanel
{
	/* === Instance fields === */
	/**
          * the composite to apply on our image
          */
       private AlphaComposite composite;
       /**
          * the buffered image to display
          */         
	private BufferedImage image = null;
        /**
          * the width of the image
          */
        private int imageWidth;
        /**
          * the heigth of the image
          */
	private int imageHeight;
	

	/**
         *
         * Creates a transparent, double-buffered panel
         */
	public DropPanel()
	{
		setDoubleBuffered(true);
		setOpaque(false);
	}
	
	/**
          * Get the area of the image, widened by a margin of 50 pixels
          * @return Rectangle 
          */
	public Rectangle getRectangleImage()
	{
		// The rectangle grows by 50 on each side. For example, a panel at (10,20) with a 30x40 image
		// gives (-40,-30,130,140).
		return new Rectangle(getX()-50, getY()-50, imageWidth+100, imageHeight+100);
	}

	
	
	/** 
         * Set a BufferedImage as the content of the DropPanel
         * @param image The BufferedImage to be displayed
         */
	public void setImage(BufferedImage image)
	{
		// The old image is flushed before the reference is replaced.
		if (this.image != null)
		{
			this.image.flush();
			this.image = null;
		}
		
		this.image = image;

		// A null image sets the size to 0x0.
		if (image != null)
		{
			imageWidth = image.getWidth();
			imageHeight = image.getHeight();
		}
		else
		{
			imageWidth = 0;
			imageHeight = 0;
		}
		
		/**
		 * The size of this component follows the image size
		 */
		setSize(imageWidth, imageHeight);
		repaint();		
	}	
	
	/** 
         * Invoked when DropPanel need to be drawn. Draws the image.
         * @param g The graphics used to draw.
         */
	@Override
	public void paintComponent(Graphics g)
	{
		super.paintComponent(g);
		
		if (image == null)
			return;
		
               Graphics2D g2d = (Graphics2D)g.create();
		// Drawn at the panel origin, because the panel is sized to the image.
		g2d.drawImage(image, 0, 0, null);
		g2d.dispose();
	}
	
	
	/** 
         * Close and destroy the DropPanel
         */
	public void close()
	{
		// Must only be called while an image is set. Afterward, paintComponent draws nothing.
		image.flush();
		image = null;
	}
}
