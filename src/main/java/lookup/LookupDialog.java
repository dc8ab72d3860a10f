/*
 * Provides the shared lookup window. A subclass fills query, queryParameters and entityClass, the
 * caller runs loadData, and the chosen keys are read through the getters once the dialog hides
 * itself. loadData fills the ResultSetTable from a result set cached on the owning BaseForm or
 * from the prepared query on the EntityManager's connection. It then calls format and filter.
 * Typing re-filters the rows, navigation keys go to the table, and Enter or a double click runs
 * returnValue.
 */
package lookup;

import control.ImageDialog;
import control.ResultSetTable;

import converter.ItemTypeConverter;

import entity.Image;
import entity.Item;

import form.BaseForm;

import java.awt.Robot;
import java.awt.event.ActionEvent;
import java.awt.event.ActionListener;
import java.awt.event.KeyAdapter;
import java.awt.event.KeyEvent;
import java.awt.event.MouseAdapter;
import java.awt.event.MouseEvent;
import java.sql.Connection;
import java.sql.PreparedStatement;
import java.sql.ResultSet;
import java.sql.SQLException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.regex.PatternSyntaxException;

import javax.persistence.EntityManager;
import javax.swing.GroupLayout;
import javax.swing.JButton;
import javax.swing.JComboBox;
import javax.swing.JOptionPane;
import javax.swing.JScrollPane;
import javax.swing.JTable;
import javax.swing.JTextField;
import javax.swing.LayoutStyle;
import javax.swing.RowFilter;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableRowSorter;

public class LookupDialog extends BaseDialog {
	/**
	 * Created on the first filter call and reused afterwards, bound to the table model current at
	 * that time.
	 */
	private TableRowSorter sorter;
    private Object primaryKey;
    private List<Object> primaryKeyList = new ArrayList<>();
    /**
     * Filled alongside primaryKeyList only when secondaryKeyIndex is above 0.
     */
    private List<Object> secondaryKeyList = new ArrayList<>();
    private BaseForm baseForm;
    /**
     * When true and the parent is a BaseForm, loadData stores the result set on that form and
     * reuses it on later loads instead of querying again.
     */
    protected boolean bCache = false;
    private int primaryKeyIndex = 0;
    /**
     * 0 means no secondary key, since returnValue reads it only when the index is above 0, so
     * column 0 can't serve as one.
     */
    private int secondaryKeyIndex = 0;
    /**
     * Passed to ResultSetTable.loadResultSet; when set, returnValue also reads each row's last
     * column as a Boolean check mark.
     */
    protected boolean bMultiselect = false;
    protected String site;
    private List<Object> valueList;
    private Object value;
    private EntityManager entityManager;
    
	public Object getPrimaryKey() {
		return this.primaryKey;
	}

	public List<Object> getPrimaryKeyList() {
		return this.primaryKeyList;
	}

	public List<Object> getSecondaryKeyList() {
		return this.secondaryKeyList;
	}

	public List<Object> getValueList() {
		return this.valueList;
	}

	public void setPrimaryKeyIndex(int index) {
		this.primaryKeyIndex = index;
	}

	public void setSecondaryKeyIndex(int index) {
		this.secondaryKeyIndex = index;
	}

    protected StringBuilder query = new StringBuilder();
    /**
     * Bound in list order to the ? placeholders of query, entry i going to parameter i + 1, so
     * subclasses must add them in placeholder order.
     */
    protected List<Object> queryParameters = new ArrayList<>();
    protected Class entityClass;
    
    /**
	 * @return the entityClass
	 */
	public Class getEntityClass() {
		return entityClass;
	}

	public String getTextFieldText() {
    	return textField.getText();
    }
    
    /**
     * Setting the text doesn't filter by itself; the next loadData or key release in the field
     * applies it.
     */
    public void setTextFieldText(String text) {
    	textField.setText(text);
    }
    
    /** Creates new form LookupDialog */
    public LookupDialog(Object parent, EntityManager entityManager) {
        super(null, true);
        // parent is kept only when it is a BaseForm, which the caching path of loadData needs.
        if (parent instanceof BaseForm) {
        	this.baseForm = (BaseForm)parent;        	
        }
        initComponents();
        // Only these two subclasses keep the stock card and image buttons, which both read an item
        // code from column 0.
        if (!(this instanceof ItemDialog) && !(this instanceof ItemSiteDialog)) {
        	this.stockCardButton.setVisible(false);
        	this.imageButton.setVisible(false);
        }

        this.entityManager = entityManager;
        
        // The same key handler goes on the dialog, the text field and the table, so Enter and
        // Escape work wherever focus is.
        this.addKeyListener(this.keyListener);
        this.textField.addKeyListener(this.keyListener);
        this.table.addKeyListener(this.keyListener);
        this.table.addMouseListener(this.mouseListener);
        // The combo stays hidden until showBrand; while shown, its choice limits the columns
        // filter searches, and changing it re-filters.
        this.brandCombo.setVisible(false);
        this.brandCombo.addActionListener(new ActionListener() {
			public void actionPerformed(ActionEvent ae) {
				filter();				
			}
        });
        this.textField.requestFocusInWindow();
    }
    
    public void showBrand() {
    	this.brandCombo.setVisible(true);
    }
    
    public void setBrand(String brand) {
    	this.brandCombo.setSelectedItem(brand);
    }
    
    public JComboBox getBrandCombo() {
    	return this.brandCombo;
    }
    
    public void setTextFieldValue(String value) {
    	this.textField.setText(value);
    }
    
    KeyAdapter keyListener = new KeyAdapter() {
        public void keyPressed(KeyEvent evt) {
            // Enter returns only when a row is selected. Escape clears the primary key and its
            // list so the caller sees no choice, then hides the dialog.
            if (evt.getKeyCode() == KeyEvent.VK_ENTER && table.getSelectedRow() != -1) {
            	returnValue();
            } else if (evt.getKeyCode() == KeyEvent.VK_ESCAPE) {
            	LookupDialog.this.primaryKey = null;
            	LookupDialog.this.primaryKeyList = new ArrayList<>();
            	LookupDialog.this.setVisible(false);
            }
        }
        
        public void keyReleased(KeyEvent evt) {
            if (evt.getSource() instanceof JTextField) {
                if (evt.getKeyCode() == KeyEvent.VK_UP ||
                	evt.getKeyCode() == KeyEvent.VK_DOWN ||
                	evt.getKeyCode() == KeyEvent.VK_PAGE_UP ||
                	evt.getKeyCode() == KeyEvent.VK_PAGE_DOWN) {
                	// Hand navigation keys over to the table
		            try {
		            	table.requestFocus();
		            	// A Robot replays the pressed key once the table has focus, so the
		            	// selection moves there; any failure is ignored.
		            	Robot robot = new Robot();
		                robot.keyPress(evt.getKeyCode());
		            } catch (Exception ex) {
		            }               	
                } else {
                    // Any other key in the text field re-runs filter, so rows narrow as the user
                    // types.
                    filter();
                }
            } else if (evt.getSource() instanceof JTable) {
            	// Non-navigation keys typed while the table has focus send focus back to the text
            	// field.
            	if (!(evt.getKeyCode() == KeyEvent.VK_UP || evt.getKeyCode() == KeyEvent.VK_DOWN || evt.getKeyCode() == KeyEvent.VK_PAGE_UP || evt.getKeyCode() == KeyEvent.VK_PAGE_DOWN)) {
            		textField.requestFocus();
            	}
            }
        }
    };
    
    
    MouseAdapter mouseListener = new MouseAdapter() {
        public void mousePressed(MouseEvent evt) {
	        if (evt.getClickCount() == 2) {
	        	returnValue();
	        }
        }
    };

	/**
	 * Splits the text on '&', turns each term into an OR of case-insensitive regex matches over
	 * the searched columns, and ANDs the terms. Example: 'red&10' keeps a row when some column
	 * contains red and some column, possibly another, contains 10. Empty text gives one empty
	 * term, whose pattern matches every row.
	 */
	private void filter() {
        if (this.sorter == null) {
        	this.sorter = new TableRowSorter(table.getModel());
        }
        
        List<String> list = new ArrayList<>();
        list.addAll(Arrays.asList(textField.getText().split("&")));

        List<RowFilter<Object, Object>> andFilters = new ArrayList<>();
        List<RowFilter<Object, Object>> orFilters = new ArrayList<>();

        // Every '&'-separated term must match at least one searchable column
        for (String item : list) {
        	// With the combo shown, 'Group' searches only column 1 and 'Specs' only column 3. Any
        	// other choice, or a hidden combo, searches every column whose identifier doesn't
        	// start with EXCLUDE.
        	if (brandCombo.isVisible()) {
	        	if (brandCombo.getSelectedItem().equals("Group")) {
	            	try {
	            		// A term that isn't a valid regex adds no matcher; if none is added, the
	            		// empty OR matches no row.
	            		orFilters.add(RowFilter.regexFilter("(?i)" + item, 1));
	        		} catch (PatternSyntaxException e) {
	        		}
	        	} else if (brandCombo.getSelectedItem().equals("Specs")) {
	            	try {
	            		orFilters.add(RowFilter.regexFilter("(?i)" + item, 3));
	        		} catch (PatternSyntaxException e) {
	        		}
	        	} else {
			        for (int j = 0; j < table.getColumnModel().getColumnCount(); j++) {
			        	if (!table.getColumnModel().getColumn(j).getIdentifier().toString().startsWith("EXCLUDE")) {
				        	try {
				        		orFilters.add(RowFilter.regexFilter("(?i)" + item, j));
				    		} catch (PatternSyntaxException e) {
				    		}
			        	}
			        }        		
	        	}
        	} else {
		        for (int j = 0; j < table.getColumnModel().getColumnCount(); j++) {
		        	if (!table.getColumnModel().getColumn(j).getIdentifier().toString().startsWith("EXCLUDE")) {
			        	try {
			        		orFilters.add(RowFilter.regexFilter("(?i)" + item, j));
			    		} catch (PatternSyntaxException e) {
			    		}
		        	}
		        }        		
        	}        	
            andFilters.add(RowFilter.orFilter(orFilters));
            orFilters.clear();
        }
        this.sorter.setRowFilter(RowFilter.andFilter(andFilters));
        table.setRowSorter(this.sorter);
    }

	/**
	 * Fills the table, then runs format before filter, so subclasses style the loaded columns and
	 * the current text and combo choice apply to the new rows.
	 */
	public void loadData() {
		if (bCache && baseForm != null && baseForm.getResultSet() != null) {
            try {
            	// Moving to the first row and back leaves the shared cursor before the first row,
            	// as it was right after execution. This needs the scrollable result set the query
            	// path creates. An SQLException leaves the table as it was.
            	baseForm.getResultSet().first();
            	baseForm.getResultSet().previous();
                table.loadResultSet(baseForm.getResultSet(), false, bMultiselect);
            } catch (SQLException ex) {
            }
		} else {
			boolean closeConnection = false;
			
			// closeConnection records whether the transaction was begun here, so only such a
			// transaction is rolled back afterwards and a caller's own is left as it was.
			if (!this.entityManager.getTransaction().isActive()) {
				this.entityManager.getTransaction().begin();
				closeConnection = true;
			}
			
	        Connection conn = this.entityManager.unwrap(Connection.class);
			
	        try {
	            PreparedStatement stmt = conn.prepareStatement(this.query.toString(), ResultSet.TYPE_SCROLL_INSENSITIVE, ResultSet.CONCUR_READ_ONLY);
	            for (int i = 0; i < this.queryParameters.size(); i++) {
	            	stmt.setObject(i + 1, this.queryParameters.get(i));
	            }
	            if (this.bCache && this.baseForm != null) {
	            	System.out.println(this.query.toString());
	                // The cached result set and its statement stay open on the form for reuse,
	                // while the uncached path closes the statement after loading.
	                this.baseForm.setResultSet(stmt.executeQuery());
	                this.table.loadResultSet(this.baseForm.getResultSet(), false, this.bMultiselect);
	            } else {
	            	System.out.println(this.query.toString());
	            	try {
	            		this.table.loadResultSet(stmt.executeQuery(), false, this.bMultiselect);
	            	} finally {
	            		stmt.close();
	            	}
	            }
	        } catch (Exception ex) {
	            // Any failure is shown to the user and the table keeps its earlier rows; format
	            // and filter still run.
	            JOptionPane.showMessageDialog(this, ex.getMessage());
	        }
	        
	        if (closeConnection) {
	        	this.entityManager.getTransaction().rollback();
	        }	        
		}
        this.format();
        this.filter();
    }
    
    /**
     * Hook for subclasses to set renderers, widths or the secondary key index once the columns
     * exist; it does nothing here.
     */
    protected void format() {
    }

    /** This method is called from within the constructor to
     * initialize the form.
     */
    private void initComponents() {//GEN-BEGIN:initComponents
        // Places the search combo and text field above the table and the two buttons below; the
        // table starts with an empty model.
        textField = new JTextField();
        jScrollPane1 = new JScrollPane();
        table = new ResultSetTable();
        brandCombo = new JComboBox();
        stockCardButton = new JButton();
        imageButton = new JButton();

        setDefaultCloseOperation(javax.swing.WindowConstants.DISPOSE_ON_CLOSE);

        textField.setName("textField"); // NOI18N

        jScrollPane1.setName("jScrollPane1"); // NOI18N

        table.setModel(new DefaultTableModel(
            new Object [][] {

            },
            new String [] {

            }
        ));
        table.setName("table"); // NOI18N
        table.setRowHeight(20);
        jScrollPane1.setViewportView(table);

        brandCombo.setModel(new ItemTypeConverter().getModel());
        brandCombo.setName("brandCombo"); // NOI18N

        stockCardButton.setText("Stock Card");
        stockCardButton.setName("stockCardButton"); // NOI18N
        stockCardButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                stockCardButtonActionPerformed(evt);
            }
        });

        imageButton.setText("Image");
        imageButton.setName("imageButton"); // NOI18N
        imageButton.addActionListener(new ActionListener() {
            public void actionPerformed(ActionEvent evt) {
                imageButtonActionPerformed(evt);
            }
        });

        GroupLayout layout = new GroupLayout(getContentPane());
        getContentPane().setLayout(layout);
        layout.setHorizontalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.LEADING)
                    .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 788, Short.MAX_VALUE)
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(brandCombo, GroupLayout.PREFERRED_SIZE, 128, GroupLayout.PREFERRED_SIZE)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(textField, GroupLayout.DEFAULT_SIZE, 654, Short.MAX_VALUE))
                    .addGroup(layout.createSequentialGroup()
                        .addComponent(stockCardButton)
                        .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                        .addComponent(imageButton)
                        .addGap(0, 0, Short.MAX_VALUE)))
                .addContainerGap())
        );
        layout.setVerticalGroup(
            layout.createParallelGroup(GroupLayout.Alignment.LEADING)
            .addGroup(layout.createSequentialGroup()
                .addContainerGap()
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(textField, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE)
                    .addComponent(brandCombo, GroupLayout.PREFERRED_SIZE, GroupLayout.DEFAULT_SIZE, GroupLayout.PREFERRED_SIZE))
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addComponent(jScrollPane1, GroupLayout.DEFAULT_SIZE, 322, Short.MAX_VALUE)
                .addPreferredGap(LayoutStyle.ComponentPlacement.RELATED)
                .addGroup(layout.createParallelGroup(GroupLayout.Alignment.BASELINE)
                    .addComponent(stockCardButton)
                    .addComponent(imageButton))
                .addContainerGap())
        );

        pack();
    }//GEN-END:initComponents

    private void stockCardButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_stockCardButtonActionPerformed
    	// Column 0 is taken as the item code, so this only suits lookups whose first column holds
    	// one.
    	if (this.entityClass != null && table.getSelectedRow() != -1) {
        	String itemCode = table.getValueAt(table.getSelectedRow(), 0).toString();
        	StockCardDialog dialog = new StockCardDialog(null, this.site, itemCode, null, this.entityManager);
	        dialog.setLocationRelativeTo(this);
	        dialog.loadData();
	        dialog.setVisible(true);
    	}
    }//GEN-LAST:event_stockCardButtonActionPerformed

    private void imageButtonActionPerformed(ActionEvent evt) {//GEN-FIRST:event_imageButtonActionPerformed
    	if (table.getSelectedRow() == -1) {
    		return;
    	}
    	// The item is looked up first and its code then used as the Image key; with no stored
    	// image nothing opens.
    	Item item = this.entityManager.find(Item.class, table.getValueAt(table.getSelectedRow(), 0).toString());
    	Image image = this.entityManager.find(Image.class, item.getItemCode());
    	if (image != null) {
	    	ImageDialog imageDialog = new ImageDialog(null, true);
	    	imageDialog.setImage(image.getImageIcon().getImage());
	        imageDialog.setLocationRelativeTo(this);
	        imageDialog.setVisible(true);    		
    	}
    }//GEN-LAST:event_imageButtonActionPerformed
    
    /**
     * Keys come from view rows, so they follow what the filter shows, and getSelectedRow gives the
     * first selected row as primaryKey.
     */
    public void returnValue() {
    	this.primaryKey = table.getValueAt(table.getSelectedRow(), primaryKeyIndex);
    	this.primaryKeyList = new ArrayList<>();

    	for (int i = 0; i < table.getSelectedRows().length; i++) {
	    	this.primaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], primaryKeyIndex));
	    	if (this.secondaryKeyIndex > 0) {
	    		this.secondaryKeyList.add(table.getValueAt(table.getSelectedRows()[i], secondaryKeyIndex));
	    	}
    	}
    	
	    if (this.bMultiselect) {
	    	// Clearing the text and filtering again makes every row visible, so the loop below,
	    	// which counts view rows, also finds checked rows hidden by the previous search.
	    	textField.setText("");
	    	filter();
			// The last column holds the check box of each row
			int col = table.getColumnCount();
			for(int i = 0; i < table.getRowCount(); i++) {
				if ((boolean)table.getValueAt(i, col - 1)) {
					// Primary keys are de-duplicated, and a secondary key is added only together
					// with a new primary key, so both lists stay in line.
					if (!this.primaryKeyList.contains(table.getValueAt(i, primaryKeyIndex))) {
						this.primaryKeyList.add(table.getValueAt(i, primaryKeyIndex));
				    	if (this.secondaryKeyIndex > 0) {
				    		this.secondaryKeyList.add(table.getValueAt(i, secondaryKeyIndex));
				    	}
			    	}
				}
			}
			
			// The selected row's key is added last if no row supplied it. Example: A selected with
			// B and A checked gives A, B.
			if (!this.primaryKeyList.contains(this.primaryKey)) {
				this.primaryKeyList.add(this.primaryKey);
			}
	    }
	    setVisible(false);
    }

    // Variables declaration - do not modify//GEN-BEGIN:variables
    private JComboBox brandCombo;
    private JButton imageButton;
    private JScrollPane jScrollPane1;
    private JButton stockCardButton;
    protected ResultSetTable table;
    private JTextField textField;
    // End of variables declaration//GEN-END:variables
    
}
