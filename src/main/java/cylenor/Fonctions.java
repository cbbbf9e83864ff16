/*
 * Static helpers grouped in one class: nickname completion by longest common prefix, age from two
 * epoch-millisecond instants, MD5 hex digests, loading and rescaling images from classpath
 * resources or URLs, reading text from resources or web pages, time and padding formatting, quote
 * escaping, Elo-style rank updates, and Base64 transfer of files. Most methods stand alone; the
 * exceptions are that scale and scaleBuff hand their drawn buffer to createCompatibleImage,
 * readStringFile(String) delegates to the stream overload, and estimation yields the expected
 * score that nouveauRang takes.
 */
package cylenor;

import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.GraphicsEnvironment;
import java.awt.Image;
import java.awt.RenderingHints;
import java.awt.image.BufferedImage;
import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

import javax.imageio.ImageIO;
import javax.swing.ImageIcon;

import java.util.Base64;

/**
 * Contient des méthodes utiles
 */
public class Fonctions {
        public static int indicateur = 0;
        public static int drapeau = 0;

    public Fonctions() {
    }


    /**
    * Complète le début de pseudo indiqué à partir des pseudos
    * de la liste (préfixe commun le plus long)
    * @param mot
    * @param amis
    * @return String
    **/
    public static String recherche(String mot,ArrayList<InfosConnecte> amis) {

int indicateur = Fonctions.indicateur;
        // Candidates are the nicknames at least as long as the typed text whose start matches it
        // ignoring case. Example: "al" against "Alice" and "Alina" gives both; at position 2 both
        // have 'i', so the result becomes "ali"; at position 3 'c' and 'n' differ, so "ali" is
        // returned. No match returns mot unchanged.
        String dernier_mot = mot;
        ArrayList<String> liste = new ArrayList<String>();
        for(int i=0;i<amis.size();i++) {
            String pseudo = amis.get(i).getPseudo();
            if (pseudo.length() >= dernier_mot.length()) {
                if (pseudo.substring(0,dernier_mot.length()).equalsIgnoreCase(dernier_mot)) {
                    liste.add(pseudo);
                }
            }
if (indicateur != 0) {
break;
}

        }
        if (liste.size() == 1) {
            // A single candidate replaces the typed text entirely, taking the candidate's own
            // capitalisation, e.g. "al" becomes "Alice".
            dernier_mot = liste.get(0);
        }
        else if (liste.size() > 1) {
            boolean terminer = false;
            int position = dernier_mot.length();
            while (!terminer) {
                // Extension stops as soon as the first candidate has no character at position.
                if (liste.get(0).length() >= position+1) {
                    String texte = liste.get(0).substring(position,position+1);
                    for(int i=1;i<liste.size() && !terminer;i++) {
                        if (liste.get(i).length() >= position+1) {
                            // Any other candidate that differs here, or (in the else branch) is
                            // too short, ends both the inner loop and the outer while.
                            terminer = !(texte.equalsIgnoreCase(liste.get(i).substring(position,position+1)));
if (indicateur != 0) {
terminer = true;
}

                        }
                        else {
                            terminer = true;
                        }
if (indicateur != 0) {
break;
}

                    }
                    // position advances even on a mismatch, but the character is appended only
                    // when every candidate agreed; it is taken from the first candidate, so its
                    // capitalisation wins.
                    position++;
                    if (!terminer) {
                        dernier_mot = dernier_mot + texte;
                    }
                }
                else {
                    terminer = true;
                }
if (indicateur != 0) {
break;
}

            }
        }
        return dernier_mot;
    }


    /**
    * Complète le début de pseudo indiqué à partir des pseudos
    * des connectés (préfixe commun le plus long)
    * @param mot
    * @param infos
    * @return String
    **/
    public static String recherche(String mot,HashMap<Integer,InfosConnecte> infos) {

int indicateur = Fonctions.indicateur;
        // Same algorithm as the list overload, applied to the map's values; HashMap iteration
        // order decides which candidate comes first and therefore whose capitalisation is
        // appended.
        String dernier_mot = mot;
        ArrayList<String> liste = new ArrayList<String>();
        for(Map.Entry<Integer,InfosConnecte> ci : infos.entrySet()) {
            String pseudo = ci.getValue().getPseudo();
            if (pseudo.length() >= dernier_mot.length()) {
                if (pseudo.substring(0,dernier_mot.length()).equalsIgnoreCase(dernier_mot)) {
                    liste.add(pseudo);
                }
            }
if (indicateur != 0) {
break;
}

        }
        if (liste.size() == 1) {
            dernier_mot = liste.get(0);
        }
        else if (liste.size() > 1) {
            boolean terminer = false;
            int position = dernier_mot.length();
            while (!terminer) {
                if (liste.get(0).length() >= position+1) {
                    String texte = liste.get(0).substring(position,position+1);
                    for(int i=1;i<liste.size() && !terminer;i++) {
                        if (liste.get(i).length() >= position+1) {
                            terminer = !(texte.equalsIgnoreCase(liste.get(i).substring(position,position+1)));
if (indicateur != 0) {
terminer = true;
}

                        }
                        else {
                            terminer = true;
                        }
if (indicateur != 0) {
break;
}

                    }
                    position++;
                    if (!terminer) {
                        dernier_mot = dernier_mot + texte;
                    }
                }
                else {
                    terminer = true;
                }
if (indicateur != 0) {
break;
}

            }
        }
        return dernier_mot;
    }

    /**
     * Whole years between two epoch-millisecond instants, read in the default time zone: the year
     * difference, minus one when the current month and day fall before the birthday's. Example: 20
     * calendar years apart with the birthday one day later in the same month gives 19.
     */
    public static int getAge(long naissance,long actuelle)
    {
        Calendar birthDay = Calendar.getInstance();
        birthDay.setTimeInMillis(naissance);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(actuelle);
        int age = now.get(Calendar.YEAR) - birthDay.get(Calendar.YEAR);
        if(now.get(Calendar.MONTH) < birthDay.get(Calendar.MONTH)
            || (now.get(Calendar.MONTH) == birthDay.get(Calendar.MONTH) && now.get(Calendar.DATE) < birthDay.get(Calendar.DATE)))
        {
            age--;
        }
    
        return age;
    }

    /**
    * Permet d'obtenir le MD5 d'une chaîne
    * @return String
    **/
    public static String getMd5(String texte) {

int indicateur = Fonctions.indicateur;
        // getBytes uses the platform default charset, so non-ASCII text can give different digests
        // on different systems.
        byte[] source = texte.getBytes();
        byte[] digestResultArray = null;

try {
digestResultArray = MessageDigest.getInstance("MD5").digest(source);
}
catch (NoSuchAlgorithmException e) {
// MD5 is one of the digest algorithms every Java platform must supply, so this branch is not
// expected to run.
throw new Error("MD5 error");
}
        StringBuffer result = new StringBuffer();
        for(int i=0;i<digestResultArray.length;i++) {
          // toHexString sign-extends negative bytes, e.g. byte 0x9c gives "ffffff9c", so only the
          // last two characters are kept; values 0 to 15 give one digit and get a leading '0', so
          // those bytes also produce two characters.
          String hexadecimal = Integer.toHexString(digestResultArray[i]);

if (hexadecimal.length() == 1) {
result.append('0');
result.append(hexadecimal.charAt(hexadecimal.length() - 1));

if (indicateur != 0) {
result.append(hexadecimal.substring(hexadecimal.length() - 2));
}

}
          else {
              result.append(hexadecimal.substring(hexadecimal.length() - 2));
          }
if (indicateur != 0) {
break;
}

        }

return result.toString();

    }

    /**
    * Permet d'obtenir une image sous forme icône
    * @return ImageIcon
    **/
    public static ImageIcon getImageIcon(String image)
    {
        // Class.getResource resolves the path relative to this class's package unless it starts
        // with '/'.
        return new ImageIcon(Fonctions.class.getResource(image));
    }

    /**
    * Permet d'obtenir une image à partir d'une adresse
    * @return Image
    **/
    public static Image getImageURL(URL zUrl)
    {
        Image image=null;
        try
        {
            // ImageIO.read returns null when no reader recognises the data, and an IOException
            // also yields null, so callers must check for null.
            image = ImageIO.read(zUrl);
            if (image != null) image.flush();
        }
        catch (IOException ex)
        {
            return null;
        }
        return image;
    }

    /**
    * Permet d'obtenir une image
    * @return Image
    **/
    public static Image getImage(String ressource)
    {
        Image image=null;
        // A missing resource gives a null stream, which ImageIO.read rejects with
        // IllegalArgumentException rather than IOException, so that case is not caught here.
        try (InputStream in = Fonctions.class.getResourceAsStream(ressource))
        {
            image = ImageIO.read(in);

            if (image != null) image.flush();
        }
        catch (IOException ex)
        {
            return null;
        }
        return image;
    }

    /**
    * Permet d'extraire une chaîne de caractère
    * d'un fichier
    * @return String
    **/
    public static String readStringFile(String ressource) throws IOException
    {
        return readStringFile(Fonctions.class.getResourceAsStream(ressource));
    }

    /**
    * Permet d'extraire une chaîne de caractère
    * d'un fichier
    * @return String
    **/
    public static String readStringFile(InputStream in) throws IOException
    {

int indicateur = Fonctions.indicateur;
        StringBuilder sb = new StringBuilder();
        // Decoded as UTF-8; readLine drops line terminators, so lines are joined without
        // separators, e.g. "a\nb" reads as "ab".
        BufferedReader reader = new BufferedReader(new InputStreamReader(in,"UTF-8"));
        String line = null;
        try {

while ((line = reader.readLine()) != null)
{
            sb.append(line);

if (indicateur != 0) {
break;
}

		}
        } finally {
		// Closing the reader also closes the stream the caller passed in.
		reader.close();
        }

return sb.toString();

    }

    /**
    * Permet d'obtenir l'URL d'un fichier
    * @return URL
    **/
    public static URL getUrl(String fichier)
    {
        return Fonctions.class.getResource(fichier);
    }

    /**
    * Permet d'obtenir le corps d'une page
    * @return String
    **/
    public static String lectureUrl(String adresse)
    {

int indicateur = Fonctions.indicateur;
        try
        {
            URL url = new URL(adresse);
            // Uses the platform default charset and, like readStringFile, drops line breaks.
            BufferedReader r = new BufferedReader(new InputStreamReader(url.openStream()));
            try
            {
                StringBuffer buf = new StringBuffer();
                String str;
                while ((str = r.readLine()) != null)
                {
                    buf.append(str);

if (indicateur != 0) {
break;
}

                }
return buf.toString();
            }
            finally
            {
                r.close();
            }
        }
        catch (MalformedURLException ex)
        {
            ex.printStackTrace();
        }
        catch (IOException ex)
        {
            ex.printStackTrace();
        }
        // Reached after a malformed address or any I/O failure, which are only printed, so an
        // empty string can mean either an empty page or a failure.
        return "";
    }

    /**
     * Draws source into an ARGB buffer of the target size with bilinear interpolation, converts it
     * to the screen's format, then wraps it with getScaledInstance at the same size, so the
     * returned Image is not a BufferedImage.
     */
    public static Image scale(Image source, int width, int height) 
    {
        BufferedImage buf = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = buf.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(source, 0, 0, width, height, null);
        g.dispose();
        buf.flush();
        return createCompatibleImage(buf).getScaledInstance(width, height, Image.SCALE_DEFAULT);
    }


    /**
    * Permet d'obtenir une version redimensionnée de l'image
    * @return BufferedImage
    **/
    public static BufferedImage scaleBuff(Image source, int width, int height) 
    {
        BufferedImage buf = new BufferedImage(width, height, BufferedImage.TYPE_INT_ARGB);
        Graphics2D g = buf.createGraphics();
        g.setRenderingHint(RenderingHints.KEY_INTERPOLATION, RenderingHints.VALUE_INTERPOLATION_BILINEAR);
        g.drawImage(source, 0, 0, width, height, null);
        g.dispose();
        buf.flush();
        // Unlike scale, returns the converted buffer itself, so callers get a BufferedImage.
        return createCompatibleImage(buf);
    }


    /**
    * Permet de créer une image compatible
    * @return BufferedImage
    **/
    public static BufferedImage createCompatibleImage(BufferedImage image) 
    {
    // Needs a display: getDefaultScreenDevice throws HeadlessException in a headless environment.
    GraphicsConfiguration gc = GraphicsEnvironment.getLocalGraphicsEnvironment()
        .getDefaultScreenDevice()
        .getDefaultConfiguration();

    // When the formats already match, the same object is returned, so callers cannot assume they
    // hold a copy.
    if (image.getColorModel().equals(gc.getColorModel()))
        return image;

    // The copy keeps size and transparency but uses the screen's native pixel layout, which draws
    // faster.
    BufferedImage result = gc.createCompatibleImage(image.getWidth(), image.getHeight(), image.getTransparency());

    Graphics g = result.getGraphics();
    g.drawImage(image, 0, 0, null);
    g.dispose();
    result.flush();

    return result;
    }

    /**
    * Permet de formater une durée en secondes (hh:mm:ss)
    * @return String
    **/
    public static String tempsToString(long t)
    {

int indicateur = Fonctions.indicateur;
        // Example t = 3725: 3725 / 3600 = 1 gives "01" with 125 left; 125 / 60 = 2 gives "02"; 125
        // % 60 = 5 gives "05"; result "01:02:05". Hours of 100 or more print with three digits.
        String heures="";
        long total = t;
        long temp = total / 3600;
        if (temp >= 1)
        {
            heures = surDeuxChiffres(temp);
            total = total % 3600;

if (indicateur != 0) {
heures = "00";
}

        }
        else
        {
            heures = "00";
        }
        temp = total/60;
        String minutes = surDeuxChiffres(temp);
        total = total % 60;
        String secondes = surDeuxChiffres(total);
        return heures+":"+minutes+":"+secondes;
    }

    /**
     * Prepends "0" only below 10, e.g. 7 gives "07" and 123 stays "123".
     */
    public static String surDeuxChiffres(long number)
    {
        if (number >= 10)
        {
            return number+"";
        }
        return "0"+number;
    }

    /**
    * Permet de décaller le texte
    * @return String
    **/
    public static String lpad(String source, String l,int taille)
    {

int indicateur = Fonctions.indicateur;
        String retour="";
        if (source == null)
        {
            source = "";
        }
        // One copy of l is added per missing character, so a multi-character l overshoots:
        // lpad("5","ab",3) gives "abab5". A source already at least taille long is returned
        // unchanged, never truncated, and null counts as empty.
        for(int i=0,difference=taille-source.length();i<difference;i++)
        {
            retour+=l;

if (indicateur != 0) {
break;
}

        }
        retour+=source;
        return retour;
    }

    /**
    * Permet d'échapper les antislashs et les guillemets
    * @return String
    **/
    public static String addSlashes(String source)
    {
        // Backslashes are doubled first; doing it after the quote replacements would also double
        // the backslashes those insert. Example: it's becomes it\'s.
        String sComplete=source.replace("\\", "\\\\");
        sComplete=sComplete.replace("'", "\\'");
        sComplete=sComplete.replace("\"", "\\\"");
        return sComplete;
    }


    /**
    * Permet d'obtenir le nouveau rang à partir du résultat
    * et de l'écart entre le joueur et son adversaire
    * @return double
    **/
    public static double nouveauRang(int Kos,double resultat,double rangA,double scoreAttendu)
    {
        // This is an Elo-style update: rank plus Kos times (result minus expected score). Example:
        // Kos 32, rangA 1500, resultat 1, scoreAttendu 0.5 gives 1516.
        rangA+=Kos*(resultat-scoreAttendu);
        // Math.round returns a long that is widened back to double, so the rank is a whole number,
        // e.g. 1516.4 becomes 1516.0.
        return Math.round(rangA);
    }


    /**
    * Permet d'obtenir la valeur du classement joueur
    * @return double
    **/
    public static double estimation(double rA,double rB)
    {
        // Expected score of A against B on the logistic curve with base 10 and scale 400: equal
        // ranks give 0.5, and rA 400 above rB gives 1 / (1 + 10^-1), about 0.909.
        return (1/(1+Math.pow(10,(-(rA-rB)/400))));
    }


    /**
    * Permet d'obtenir le contenu d'un fichier encodé en base 64
    * @return String
    **/
    public static String encodeBase64(String image) throws Exception
    {
        BufferedInputStream in = new BufferedInputStream(new FileInputStream(image));

        try
        {
            String separateur = System.lineSeparator();
            // MIME Base64 of the whole file, wrapped every 76 characters with the system line
            // separator; a separator is also appended at the end unless the file is empty.
            String texte = Base64.getMimeEncoder(76, separateur.getBytes()).encodeToString(in.readAllBytes());
            return texte.isEmpty() ? texte : texte + separateur;
        }
        finally
        {
            if(in!=null) {
                in.close();
            }
        }
    }


    /**
    * Permet de décoder un code base 64 dans un fichier
    * @return String
    **/
    public static String decodeBase64File(String code,File fichier) throws Exception
    {
        String erreur=null;

        try (FileOutputStream output = new FileOutputStream(fichier)) {
            // Creates or truncates fichier; the MIME decoder skips line separators and other
            // characters outside the alphabet, so encodeBase64's output decodes back to the
            // original bytes.
            output.write(Base64.getMimeDecoder().decode(code));
        }
        // The returned value is null; failures surface as thrown exceptions instead.
        return erreur;
    }


    public static void main(String[] args) {
        // Prints the escaped form of a string ending in one backslash, which comes out doubled.
        System.out.println(Fonctions.addSlashes("Cote d\\"));
    }
}
