/*
 * List item for the joker setting: holds its code, equals another item with the same code, and
 * shows "Support ou table" for "en" and "Support" for any other code.
 */
package cylenor.ihm;

public class JokerListe {

    String valeur;

    public JokerListe(String valeur) {
        this.valeur = valeur;
    }

    public String getValeur() {
        return valeur;
    }

    @Override
    public boolean equals(Object object) {
        if (object instanceof JokerListe) {
            return this.valeur.equals(((JokerListe) object).valeur);
        }
        return false;
    }

    @Override
    public String toString() {
        if (valeur.equals("en")) {
            return "Support ou table";
        } else {
            return "Support";
        }
    }
}
