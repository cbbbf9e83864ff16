/*
 * Wraps a joker rule code as a list item: equality compares the code strings, and toString shows
 * "Support ou table" for "en" and "Support" for any other code.
 */
package cylenor.ihm.a;

public class JokerListe {
    
    String valeur;
    
    public JokerListe(String val){
        valeur = val;
    }
    
    public String getValeur(){
        return valeur;
    }
    
    @Override
    public boolean equals(Object o){
        if(o instanceof JokerListe){
            return valeur.equals(((JokerListe)o).valeur);
        }
        else{
            return false;
        }
    }
    
    @Override
    public String toString(){
        if(valeur.equals("en")){
            return "Support ou table";
        }
        return "Support";
    }
    
}
