/*
 * Renders table cells with one reused label. A player entry gets its avatar fetched from the
 * game's image server, scaled to 50x50 and drawn fully opaque. Any other value is shown as text
 * alone at half opacity. The empty layout and property-change overrides mean restyling the label
 * for each cell sets off no layout work or events.
 */
package cylenor.ihm.a;

import java.awt.AlphaComposite;
import java.awt.Color;
import java.awt.Component;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.Toolkit;
import java.net.MalformedURLException;
import java.net.URL;

import javax.swing.ImageIcon;
import javax.swing.JLabel;
import javax.swing.JTable;
import javax.swing.SwingConstants;
import javax.swing.table.TableCellRenderer;


public class AvatarCellRenderer extends JLabel implements TableCellRenderer {

    /**
     * Set by each render call and read by the paint that follows it: 1 for players, 0.5 for
     * anything else.
     */
    float opacity=1f;
    @Override
    protected  void paintComponent(Graphics g){
        Graphics2D g2 = (Graphics2D) g;
        // SRC_OVER with this alpha fades everything the label paints, text and icon alike.
        g2.setComposite(AlphaComposite.getInstance(
            AlphaComposite.SRC_OVER, opacity));
            super.paintComponent(g2);
      }


    public Component getTableCellRendererComponent(JTable table, Object value, boolean isSelected, boolean hasFocus, int row, int col) {



      // The label text always comes from `toString`, so a player's `toString` decides what is
      // shown beside the avatar.
      this.setText (value.toString ());

              if(value instanceof JoueurTableau){
              try{
               JoueurTableau jT=(JoueurTableau)value;
                URL url = new URL("http://www.jeu-cartes.example/images/avatars/" + jT.getAvatar());
                Image img = Toolkit.getDefaultToolkit().getImage(url);
                // 50x50 fits the 50-pixel rows the vote table uses.
                img=img.getScaledInstance(50, 50, Image.SCALE_SMOOTH);

                this.setIcon(new ImageIcon(img));
                this.setOpaque(true);
                opacity=1f;
                if (isSelected) {
                    this.setBackground(table.getSelectionBackground());
                    this.setForeground(table.getSelectionForeground());
                }
                else {
                    this.setBackground(Color.WHITE);
                    this.setForeground(table.getForeground());
                }
               } catch (MalformedURLException ex) {
                // The label is reused, so when no icon is set here it keeps the icon and colors of
                // the last cell rendered.
                ex.printStackTrace();
            }
               }else{
               this.setOpaque(true);
              // Both branches give the same white background, so a non-player cell looks the same
              // whether selected or not.
              if (isSelected) {
                    this.setBackground(Color.WHITE);
                    this.setForeground(table.getForeground());
                }
                else {
                    this.setBackground(Color.WHITE);
                    this.setForeground(table.getForeground());
                }
                opacity=0.5f;
                this.setIcon(null);
               }
            this.setHorizontalAlignment(SwingConstants.LEADING);

            

            return this;
    }








 /**
  * Left empty so the changes made on every render cause no layout pass.
  */
 public void validate() { }
    public void revalidate() { }

    protected void firePropertyChange(String propertyName, Object oldValue,
                                      Object newValue) {
    }

    /**
     * Overridden for performance reasons.
     */
    public void firePropertyChange(String propertyName, boolean oldValue,
                                   boolean newValue) {
    }
}
