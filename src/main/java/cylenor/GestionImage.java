/*
 * Wraps an image read once from a classpath resource at construction, together with stretch and
 * repeat flags that callers read and set. A shared static counter records loads. libereImage
 * flushes and drops the image, after which getImage returns null. The static scale, scaleBuff and
 * createCompatibleImage helpers work on any image and need no instance.
 */
package cylenor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;

/**
 * Image chargée depuis les ressources
 */
public class GestionImage
{
    Image image;
    String path;
    boolean stretchable,repeatable;
    /**
     * loadedCount rises after each read that throws no IOException, even if ImageIO returned null
     * for unreadable data.
     */
    public static int loadedCount=0,cachedCount=0,scaledCount=0; //statistiques

    //constructeur
    public GestionImage(String path)
    {
        this.path=path;
        this.stretchable=true;
        this.repeatable=false;
        // A read failure is only printed and leaves image null; a missing resource passes a null
        // stream to ImageIO.read, which throws IllegalArgumentException out of the constructor.
        try (InputStream in = GestionImage.class.getResourceAsStream(this.path))
        {
            image = ImageIO.read(in);
            loadedCount++;
        }
        catch(IOException ioe)
        {
                ioe.printStackTrace();
        }
    }

    /**
     * Same load as the one-argument constructor, but with the caller's flags instead of
     * stretchable and not repeatable.
     */
    public GestionImage(String path, boolean stretchable, boolean repeatable)
    {
        this.path=path;
        this.stretchable=stretchable;
        this.repeatable=repeatable;
        try (InputStream in = GestionImage.class.getResourceAsStream(this.path))
        {
            image = ImageIO.read(in);
            loadedCount++;
        }
        catch(IOException ioe)
        {
                ioe.printStackTrace();
        }
    }
    public boolean isEtirable(){
        return stretchable;
    }
    public boolean isRepetable(){
        return repeatable;
    }
    public void setEtirable(boolean b){
        this.stretchable=b;
    }
    public void setRepetable(boolean b){
        this.repeatable=b;
    }
    public Image getImage()
    {
            return image;
    }
    public void libereImage()
    {
        // flush releases cached pixel data, and nulling the field lets the image be collected; a
        // second call does nothing.
        if(image!=null)
        {
            image.flush();
            image=null;
        }
    }

    /**
     * Unlike Fonctions.scale, the ARGB buffer is returned directly with no conversion to the
     * screen format, so no display is needed.
     */
    public static Image scale(Image source, int width, int height)
    {
        BufferedImage buf = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = buf.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(source, 0, 0, width, height, null);
        g.dispose();
        return buf;
    }

    public static BufferedImage scaleBuff(Image source, int width, int height)
    {
        BufferedImage buf = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = buf.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(source, 0, 0, width, height, null);
        g.dispose();
        return buf;
    }

    public static BufferedImage createCompatibleImage(BufferedImage image)
    {
        GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment()
            .getDefaultScreenDevice()
            .getDefaultConfiguration();

        // Returns the same object when the formats already match; otherwise it copies into a
        // screen-compatible image of equal size and transparency.
        if (image.getColorModel().equals(gc.getColorModel()))
            return image;

        BufferedImage result = gc.createCompatibleImage(image.getWidth(), image.getHeight(), image.getTransparency());

        Graphics g = result.getGraphics();
        g.drawImage(image, 0, 0, null);
        g.dispose();
        result.flush();

        return result;
    }
}
