package cylenor.ihm.lobby;

import java.awt.BorderLayout;
import java.awt.Color;
import java.awt.Dimension;
import java.awt.FlowLayout;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GridBagConstraints;
import java.awt.GridBagLayout;
import java.awt.Image;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.ComponentAdapter;
import java.awt.event.ComponentEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.util.ArrayList;

import javax.swing.BorderFactory;
import javax.swing.JButton;
import javax.swing.JFrame;
import javax.swing.JLabel;
import javax.swing.JPanel;
import javax.swing.JTable;
import javax.swing.SwingUtilities;
import javax.swing.border.LineBorder;

import org.netbeans.lib.awtextra.AbsoluteConstraints;
import org.netbeans.lib.awtextra.AbsoluteLayout;

import cylenor.Fonctions;
import cylenor.GestionImage;

/**
* Crée un panel supportant les onglets « classiques ».
*/
public class Onglets
	extends JPanel
{
	/** référence à la fenêtre papa **/
	Lobby lobby;
	
	/** La zone d'affichage du panel. **/
	JPanel contentPanel;
	
	/** La barre d'onglets. **/
	JPanel tabStrip;
	
	/** La taille actuelle du composant (utilisé pour redessiner l'image de fond lorsque la taille du composant change). **/
	Dimension lastSize;
	/**
	 * Set when the size or the shown tab's image changes; paintComponent then rescales
	 * backgroundImage once into scaledImage and clears the flag, so ordinary repaints reuse the
	 * cached copy.
	 */
	boolean needsImageRedraw = true;
	Image scaledImage;
	GestionImage backgroundImage = null;
	
	/** L'index de l'onglet actuellement sélectionné, -1 si aucun. **/
	int selectedIndex = -1;
	
	/** La liste des onglets. **/
	ArrayList<AssociationOnglet> tabs;
	
	/* Interface */
	/** Bouton pour afficher les onglets suivants. **/
	JButton scrollRightButton;
	
	/** Bouton pour afficher les onglets précédents. **/
	JButton scrollLeftButton;
	
	/** Largeur des onglets. **/
	int tabWidth = 175;
	
	/** La hauteur des onglets. **/
	int tabHeight = 20;
	
	/** Index du premier onglet visible. **/
	int firstVisibleTab = 0;
	
	/** Nombre d'onglets actuellement visibles. **/
	int visibleTabCount;
	
	private static final int defaultVisibleTabs = 14;

	/**
	Compteur pour les id d'onglet (Ces Id servent à identifier les onglets
	plutôt que leur index dans la liste).
	*/
	static int tabIdCounter = 0;
	
	/** La couleur d'arrière-plan de la barre d'onglets. **/
	public Color tabStripColor = Color.GRAY;
	
	/** The color for tabs when selected. **/
	public Color selectedTabColor = Color.WHITE;
	
	/** The color for tabs when not selected. **/
	public Color unselectedTabColor = Color.LIGHT_GRAY;
	
	/** The color for tabs when there is something to alert the user about. **/
	public Color alertTabColor = new Color(255,220,185);
	
	/** The tab border color. **/
	public Color tabBorderColor = Color.BLACK;
	
	/** La disposition par défaut (1 = BorderLayout, autre = GridBagLayout). **/
	public int defaultDisposition = 1;

	/**
	 * The lobby may be null as long as the component's name is neither "onglets_parties" nor
	 * "onglets_lobby", since only those branches in ouvrirOnglet and afficheOnglet dereference it;
	 * main relies on this.
	 */
	public Onglets(Lobby lobby)
	{
		this.lobby = lobby;
		setLayout(new BorderLayout());
		
		tabs = new ArrayList<AssociationOnglet>();
		
		contentPanel = new JPanel(new BorderLayout())
		{
			protected void paintComponent(Graphics g)
			{
				Graphics2D g2 = (Graphics2D)g;
				super.paintComponent(g2);
				
				// Rescaling only on demand avoids scaling the image on every repaint; the previous
				// scaled copy is flushed first to release its image resources.
				if (needsImageRedraw)
				{
					if (backgroundImage != null)
					{
						if ((scaledImage != null))
						{
							scaledImage.flush();
							scaledImage = null;
						}
						// Inside this anonymous subclass, getWidth() and getHeight() are the
						// content panel's own size, not the Onglets size.
						scaledImage = GestionImage.scale(backgroundImage.getImage(), getWidth(), getHeight());
						if (FenetrePerso.drapeauControle)
						{
							scaledImage = null;
						}
					}
					else
					{
						scaledImage = null;
					}
					needsImageRedraw = false;
				}
				if (scaledImage != null)
				{
					g2.drawImage(scaledImage, 0, 0, null);
				}
			}
		};
		// Not opaque, so where no image is drawn the parent's background shows through.
		contentPanel.setOpaque(false);
		add(contentPanel, BorderLayout.CENTER);

		// Add the tab strip.
		tabStrip = new JPanel(new AbsoluteLayout());
		tabStrip.setBackground(tabStripColor);
		// Width 0 is harmless in BorderLayout.NORTH, which stretches the strip horizontally; only
		// the height counts.
		tabStrip.setPreferredSize(new Dimension(0,tabHeight));
		
		JPanel scrollPanel_tabStrip = new JPanel(new BorderLayout());
		scrollPanel_tabStrip.add(tabStrip, BorderLayout.CENTER);
		
		JPanel scrollPanel_buttons = new JPanel(new FlowLayout(FlowLayout.LEFT, 0, 0));
		scrollPanel_buttons.setOpaque(false);
		
		scrollRightButton = new JButton(Fonctions.getImageIcon("images/icones/arrow_right_blue_16.png"));
		scrollLeftButton = new JButton(Fonctions.getImageIcon("images/icones/arrow_left_blue_16.png"));
		
		// Square buttons as tall as the strip.
		scrollRightButton.setPreferredSize(new Dimension(tabHeight, tabHeight));
		scrollLeftButton.setPreferredSize(new Dimension(tabHeight, tabHeight));
		
		scrollRightButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				// No upper bound is checked here; firstVisibleTab stays in range only because
				// verifScroll disables this button. The actual strip rebuild is posted to the EDT
				// by majOnglets.
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						// On fait défiler la liste des onglets.
						firstVisibleTab++;
						majOnglets();
					}
				});	
			}
		});
		
		scrollLeftButton.addActionListener(new ActionListener()
		{
			@Override
			public void actionPerformed(ActionEvent e)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						// On fait défiler la liste des onglets.
						firstVisibleTab--;
						majOnglets();
					}
				});
			}
		});
		
		scrollPanel_buttons.add(scrollLeftButton);
		scrollPanel_buttons.add(scrollRightButton);
		
		scrollRightButton.setEnabled(false);
		scrollLeftButton.setEnabled(false);
		
		scrollRightButton.setVisible(true);
		scrollLeftButton.setEnabled(true);
		
		scrollPanel_tabStrip.add(scrollPanel_buttons, BorderLayout.EAST);
		add(scrollPanel_tabStrip, BorderLayout.NORTH);
		
		// Before the first layout the width is 0, so this computes visibleTabCount as 0.
		verifScroll();

		// 0x0 until the panel is laid out, so the first real resize always passes the size check
		// below.
		lastSize = getSize();
		addComponentListener(new ComponentAdapter()
		{
			@Override
			public void componentResized(ComponentEvent e)
			{
				new Thread(new Runnable()
				{
					@Override
					public void run()
					{
						// componentResized can fire without a real change; the work runs only when
						// the size differs from the last recorded one.
						if ((lastSize.width != getWidth()) || (lastSize.height != getHeight()))
						{
							needsImageRedraw = true;
							
							lastSize = getSize();
							
							// The selected tab's onResize runs first, then every other tab's, so
							// hidden tabs are resized as well.
							majOnglets();
							
							// On redimensionne l'onglet actuellement sélectionné.
							if ((selectedIndex != -1) && (tabs.get(selectedIndex).onResize != null))
							{
								tabs.get(selectedIndex).onResize.run();
							}
							
							for (int i=0; i<tabs.size(); i++)
							{
								if ((i != selectedIndex) && (tabs.get(i).onResize != null))
								{
									tabs.get(i).onResize.run();
								}
								if (FenetrePerso.drapeauControle) break;
							}
						}
					}
				}).start();
			}
		});
	}
	
	/**
	* Pour changer la longueur d'affichage des onglets.
	* @param largeur
	*/
	public void setLargeurOnglet(int largeur)
	{
		// Nothing is relaid out here; the new width applies on the next verifScroll/majOnglets and
		// to tabs created afterwards.
		tabWidth = largeur;
	}
	
	/**
	* Pour changer la couleur de la barre d'onglet.
	* @param color La couleur
	*/
	public void setCOULEUR_FOND_PANEL_ONGLETS(Color color)
	{
		tabStripColor = color;
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				tabStrip.setBackground(tabStripColor);
			}
		});
	}
	
	/**
	* Renvoie le nombre d'onglets actuellement ouverts.
	* @return Le nombre d'onglets ouverts
	*/
	public int nbOnglets()
	{
		return tabs.size();
	}
	
	/**
	* Retourne la liste des id d'onglets, dans le même ordre que dans la barre d'onglets.
	* @return La liste des id d'onglets
	*/
	public ArrayList<Integer> listeIdOnglets()
	{
		// Same order as the tabs list, which is insertion order.
		ArrayList<Integer> liste = new ArrayList<Integer>(tabs.size());
		
		for (int i=0; i<tabs.size(); i++)
		{
			liste.add(tabs.get(i).tabId);
			
			if (FenetrePerso.drapeauControle) break;
		}
		
		return liste;
	}
	
	/** Perform the graphical operations needed to show the correct tabs. **/
	void majOnglets()
	{
		// invokeLater runs tasks in order, so verifScroll's task (which recomputes visibleTabCount
		// and may reset firstVisibleTab) runs before the rebuild below reads those values.
		verifScroll();
		
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				// On commence par tout retirer.
				tabStrip.removeAll();
				
				// On ajoute les onglets en partant de l'indice de début.
				int lastTabIndex = firstVisibleTab;
				int visibleTabIndex = 0;
				AssociationOnglet cur;
				// Stops at the end of the list or after visibleTabCount tabs, whichever comes
				// first.
				while ((lastTabIndex < tabs.size()) && (visibleTabIndex < visibleTabCount))
				{
					cur = tabs.get(lastTabIndex);
					// Tabs are placed side by side from x = 1; with tabWidth 175 the third visible
					// tab starts at x = 351.
					tabStrip.add(cur.tabPanel, new AbsoluteConstraints(visibleTabIndex*tabWidth+1, 0, tabWidth, tabHeight));
					
					visibleTabIndex++;
					lastTabIndex++;
					
					if (FenetrePerso.drapeauControle) break;
				}
				
				tabStrip.validate();
				tabStrip.repaint();
			}
		});
	}
	
	/** Enable/dissable the scrolling buttons. **/
	void verifScroll()
	{
		// We check if the scroll buttons need to be enabled/shown.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				// Integer division over the whole component width: 800 / 175 gives 4 slots, and a
				// width below tabWidth gives 0.
				visibleTabCount = getWidth()/tabWidth;
				
				// Right scroll is enabled while firstVisibleTab + visibleTabCount < tabs.size();
				// left scroll while firstVisibleTab > 0.
				scrollRightButton.setEnabled(!(firstVisibleTab+visibleTabCount>=tabs.size()));
				scrollLeftButton.setEnabled(!(firstVisibleTab<=0));
				// Both buttons are shown together when either is enabled and hidden together
				// otherwise.
				scrollRightButton.setVisible(scrollRightButton.isEnabled() || scrollLeftButton.isEnabled());
				scrollLeftButton.setVisible(scrollRightButton.isEnabled() || scrollLeftButton.isEnabled());
				
				// When there are more slots than tabs, the strip goes back to its start.
				if (visibleTabCount > tabs.size())
				{
					firstVisibleTab = 0;
				}
			}
		});
	}
	
	/** Répond à la question « quel va être le prochain id ? » **/
	public int getNextIndexOnglet()
	{
		// Post-increment: each call returns the current id and consumes it. The counter is static,
		// so ids stay unique across all Onglets instances.
		return tabIdCounter++;
	}
	
	/** Returns the tabs index for the given tab ID, -1 if tab is not found. **/
	public int getIndexAssociation(int id)
	{
		// First match wins; -1 when no tab has this id.
		int foundIndex = -1;
		for (int i=0; i<tabs.size(); i++)
		{
			if (tabs.get(i).tabId == id)
			{
				foundIndex = i;
				break;
			}
			if (FenetrePerso.drapeauControle) break;
		}
		return foundIndex;
	}
	
	/**
	* Définit quel sera l'onglet sélectionné.
	* @param index l'index de l'onglet à sélectionner
	*/
	public void setSelection(int index)
	{
		// Takes a list position, not a tab id, and does not range-check it.
		selectedIndex = index;
		
		// Recolor tabs, and if needed, scroll.
		for (int i=0; i<tabs.size(); i++)
		{
			final AssociationOnglet assoc = tabs.get(i);
			
			if (i == index)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						assoc.tabPanel.setBackground(selectedTabColor);
					}
				});
			}
			if ((i != index) || FenetrePerso.drapeauControle)
			{
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						assoc.tabPanel.setBackground(unselectedTabColor);
					}
				});
			}
			if (FenetrePerso.drapeauControle) break;
		}
		
		// On fait défiler si nécessaire pour afficher l'onglet.
		if ((selectedIndex < firstVisibleTab) || (selectedIndex >= firstVisibleTab+visibleTabCount))
		{
			// Scrolls so the selected tab is the second visible one, or the first when it is index
			// 0; selecting index 7 sets firstVisibleTab to 6.
			firstVisibleTab = Math.max(0, selectedIndex-1);
			majOnglets();
		}
	}
	
	/** Pour savoir si l'onglet spécifié est sélectionné. **/
	public boolean estSelectionne(int index_onglet)
	{
		// Takes a tab id. An unknown id gives -1, which also reports true while no tab is
		// selected.
		return (selectedIndex == getIndexAssociation(index_onglet));
	}
	
	/**
	* Signale par un traitement graphique une nouveauté dans l'onglet à l'index 
	* spécifié (le changement de couleur d'arrière-plan de l'onglet).
	* @param index_onglet l'index de l'onglet concerné.
	*/
	public void alerteNouveaute(int index_onglet)
	{
		// On s'assure qu'il ne s'agit pas de l'onglet sélectionné.
		int indexAssociation = getIndexAssociation(index_onglet);
		// Unknown ids and the selected tab are ignored. The alert color lasts until setSelection
		// recolors the tab.
		if ((indexAssociation != -1) && (indexAssociation != selectedIndex))
		{
			final AssociationOnglet assoc = tabs.get(indexAssociation);
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					assoc.tabPanel.setBackground(alertTabColor);
				}
			});
		}
	}
	
	/**
	* Ouvre l'onglet à l'index spécifié.
	* @param index_onglet l'index de l'onglet à ouvrir
	*/
	public void ouvrirOnglet(int index_onglet)
	{
		// On fait remonter la fenêtre.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				// Only the "onglets_parties" instance raises lobby.affichageParties.
				if ((getName() != null) && (getName().equals("onglets_parties"))) lobby.affichageParties.toFront();
				
				requestFocusInWindow();
			}
		});
		
		int indexAssociation = getIndexAssociation(index_onglet);
		// Opening the already selected tab only refocuses; selection, callbacks and display are
		// skipped.
		if ((indexAssociation != -1) && (indexAssociation != selectedIndex))
		{
			setSelection(indexAssociation);
			AssociationOnglet assoc = tabs.get(indexAssociation);
			// Without content, onOpen and display are deferred; chargePanel shows the panel once
			// it arrives, because the tab is already selected.
			if (assoc.content != null)
			{
				if (assoc.onOpen != null) assoc.onOpen.run();
				afficheOnglet(index_onglet);
			}
			// onDeselect runs for every non-selected tab, not only the one selected before.
			for (int i=0; i<tabs.size(); i++)
			{
				if ((i != selectedIndex) && (tabs.get(i).onDeselect != null))
				{
					tabs.get(i).onDeselect.run();
				}
				if (FenetrePerso.drapeauControle) break;
			}
		}
		// Aucun onglet sélectionné : on sélectionne le premier.
		if (selectedIndex == -1) setSelection(0);
		verifScroll();
	}
	
	/**
	* Associates a panel with the given tab.
	* @param index_onglet
	* @param contentPanel The panel
	* @param disposition
	*/
	public void chargePanel(int index_onglet, JPanel contentPanel, int disposition)
	{
		// Unknown ids are ignored; the panel is shown at once only if its tab is the selected one.
		int indexAssociation = getIndexAssociation(index_onglet);
		if (indexAssociation != -1)
		{
			tabs.get(indexAssociation).content = contentPanel;
			tabs.get(indexAssociation).disposition = disposition;
			
			if (estSelectionne(index_onglet))
			{
				afficheOnglet(index_onglet);
			}
		}
	}
	
	/**
	* Displays the content associated with the tab.
	* @param index_onglet
	*/
	public void afficheOnglet(int index_onglet)
	{
		// On fait remonter la fenêtre.
		SwingUtilities.invokeLater(new Runnable()
		{
			@Override
			public void run()
			{
				// The "onglets_lobby" instance also opens the first tab of lobby.ongletsParties
				// and brings lobby.affichageParties to the front.
				if ((getName() != null) && (getName().equals("onglets_lobby")))
				{				
					lobby.ongletsParties.ouvrirOnglet(0);
					if ((lobby.affichageParties instanceof JFrame) || (lobby.affichageParties instanceof PartiesOnglets))
					{
						lobby.affichageParties.toFront();
					}
				}
				requestFocusInWindow();
			}
		});
		
		int indexAssociation = getIndexAssociation(index_onglet);
		if (indexAssociation != -1)
		{
			// Read on the caller's thread, so the EDT task uses the tab's values as they were at
			// call time.
			final JPanel panel = tabs.get(indexAssociation).content;
			final int disposition = tabs.get(indexAssociation).disposition;
			final GestionImage img = tabs.get(indexAssociation).image;
			
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					contentPanel.removeAll();
					
					// Disposition 1 fills the area; any other value centers the panel at its
					// preferred size under GridBagLayout, padded by 10 pixels in width and height.
					if (disposition == 1)
					{
						contentPanel.setLayout(new BorderLayout());
						contentPanel.add(panel, BorderLayout.CENTER);
					}
					if ((disposition != 1) || (FenetrePerso.drapeauControle))
					{
						GridBagConstraints gbc = new GridBagConstraints();
						gbc.ipady = 10;
						gbc.ipadx = 10;
						
						contentPanel.setLayout(new GridBagLayout());
						contentPanel.add(panel, gbc);
					}
					// Swapping the image and raising the flag makes paintComponent rescale it on
					// the next paint.
					backgroundImage = img;
					needsImageRedraw = true;
					contentPanel.validate();
					contentPanel.repaint();
					
					revalidate();
					repaint();
				}
			});
		}
	}
	
	/**
	* Ferme l'onglet à l'index spécifié.
	* @param index_onglet l'index de l'onglet
	*/
	public void fermerOnglet(int index_onglet)
	{
		int indexAssociation = getIndexAssociation(index_onglet);
		if (indexAssociation != -1)
		{
			final AssociationOnglet remove = tabs.get(indexAssociation);
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					tabStrip.remove(remove.titleLabel);
					tabStrip.validate();
					tabStrip.repaint();
				}
			});
			// The tab leaves the list right away, while the strip update runs later on the EDT.
			tabs.remove(indexAssociation);
		}
		
		// With no tabs left, the content area is cleared and the strip rebuilt, with nothing to
		// select.
		if (tabs.isEmpty())
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				@Override
				public void run()
				{
					contentPanel.removeAll();
					contentPanel.validate();
					contentPanel.repaint();
					
					validate();
				}
			});
			
			if (!FenetrePerso.drapeauControle)
			{
				majOnglets();
				return;
			}
		}
		
		// On affiche le premier onglet restant.
		AssociationOnglet premier = tabs.get(0);
		selectedIndex = -1;
		ouvrirOnglet(premier.tabId);
		setSelection(0);
		
		majOnglets();
	}
	
	/** Change le titre d'un onglets existant. **/
	public void setTitreOnglet(final int indexOngletPartie, final String nomPartie)
	{
		final int ind = getIndexAssociation(indexOngletPartie);
		if (ind != -1)
		{
			SwingUtilities.invokeLater(new Runnable()
			{
				public void run()
				{
					// The tab is looked up again: another may have closed in the meantime.
					final int indActuel = getIndexAssociation(indexOngletPartie);
					// Same leading space as the title built in ajoutOnglet.
					if (indActuel != -1) tabs.get(indActuel).titleLabel.setText(" " + nomPartie);
				}
			});
		}
	}
	
	// Ajout d'un onglet.
	public void ajoutOnglet(final int index_onglet, String titre, final JPanel panel,
	final boolean fermable, final Runnable action, final Runnable action_fermeture,
	final Runnable onDeselect, final int disposition, final Runnable onResize,
	GestionImage image, boolean openTab)
	{
		// Construction du composant.
		final JPanel tab = new JPanel(new BorderLayout());
		tab.setBorder(new LineBorder(tabBorderColor, 1, true));
		// New tabs start in the selected color until setSelection recolors them.
		tab.setBackground(selectedTabColor);
		
		final JLabel labelTitre = new JLabel(" " + titre);
		labelTitre.setBorder(BorderFactory.createEmptyBorder(0, 5, 0, 0));
		final JLabel close = new JLabel(Fonctions.getImageIcon("images/icones/delete.gif"));
		tab.add(labelTitre, BorderLayout.CENTER);
		tab.add(close, BorderLayout.EAST);
		tab.setPreferredSize(new Dimension(tabWidth, tabHeight));
		
		// The icon is shown only for closable tabs. A click does not remove the tab itself; it
		// only runs action_fermeture.
		close.setVisible(fermable);
		close.addMouseListener(new MouseAdapter()
		{
			// On appelle l'action prévue pour la fermeture.
			@Override
			public void mouseClicked(final MouseEvent clicEvent)
			{
				if ((fermable) && (action_fermeture != null))
				{
					action_fermeture.run();
				}
			}
		});
		
		labelTitre.addMouseListener(new MouseAdapter()
		{
			@Override
			public void mousePressed(final MouseEvent e)
			{
				// Only presses on the title label open the tab; the work is queued on the EDT after
				// the press, and ouvrirOnglet posts its own UI updates.
				SwingUtilities.invokeLater(new Runnable()
				{
					@Override
					public void run()
					{
						ouvrirOnglet(index_onglet);
					}
				});
			}
		});
		
		AssociationOnglet tabAssociation = new AssociationOnglet(
			tab,
			labelTitre,
			panel,
			index_onglet,
			fermable,
			action,
			action_fermeture,
			onDeselect,
			disposition,
			onResize,
			image
		);
		
		// Appended at the end, so strip order follows insertion order.
		tabs.add(tabAssociation);
		
		if (openTab)
		{
			ouvrirOnglet(index_onglet);
		}
		
		majOnglets();
	}
	
	public static void main(String args[])
	{
		JFrame frame = new JFrame("Interfaces");
		frame.setDefaultCloseOperation(JFrame.EXIT_ON_CLOSE);
		frame.setSize(800, 600);
		frame.setLocationRelativeTo(null);
		
		Onglets onglets = new Onglets(null);
		
		frame.setLayout(new BorderLayout());

		JPanel testPanel = new JPanel(new BorderLayout());
		testPanel.add(new JLabel("test"));
		
		int index1 = onglets.getNextIndexOnglet();
		JPanel testPanel2 = new JPanel(new BorderLayout());
		testPanel2.add(new JTable());
		int index2 = onglets.getNextIndexOnglet();
		
		frame.add(onglets, BorderLayout.CENTER);
		
		frame.setExtendedState(JFrame.ICONIFIED);
		frame.setVisible(true);
		
		onglets.ajoutOnglet(index1, "Onglet2", testPanel, true, null, null, null, 0, null, null, true);
		
		onglets.ajoutOnglet(index2, "Onglet1", testPanel2, true, null, null, null, 0, null, new GestionImage("images/skin/theme_bois/fond_1024x768.jpg"), true);
		onglets.ajoutOnglet(onglets.getNextIndexOnglet(), "Onglet3", testPanel2, true, null, null, null, 0, null, null, true);
		onglets.ajoutOnglet(onglets.getNextIndexOnglet(), "Onglet4", testPanel2, true, null, null, null, 0, null, null, true);
		onglets.ajoutOnglet(onglets.getNextIndexOnglet(), "Onglet5", testPanel2, true, null, null, null, 0, null, null, true);
		onglets.ajoutOnglet(onglets.getNextIndexOnglet(), "Onglet6", testPanel2, true, null, null, null, 0, null, null, true);
		onglets.ajoutOnglet(onglets.getNextIndexOnglet(), "Onglet7", testPanel2, true, null, null, null, 0, null, null, true);
		
		onglets.verifScroll();
		
		// Id 0 belongs to the first tab added above. The last added tab is selected by then, so
		// this tab takes the alert color.
		onglets.alerteNouveaute(0);		
	}
}
