/*
 * Loads a JDBC ResultSet into this JTable by building a fresh DefaultTableModel, labelling columns
 * from the metadata and copying each row. One loader gives a read-only table, and the other can
 * append an editable Boolean "Include" column. getFilteredModel copies the rows currently shown.
 */
package control;

import java.sql.ResultSet;
import java.sql.ResultSetMetaData;
import java.sql.SQLException;
import java.util.logging.Level;
import java.util.logging.Logger;

import javax.swing.JTable;
import javax.swing.table.DefaultTableModel;
import javax.swing.table.TableModel;

public class ResultSetTable extends JTable {
    
    /**
     * Replaced on each load; getFilteredModel reads column names from it, so a load must come
     * first.
     */
    private DefaultTableModel dataModel;
    
    public void loadResultSet( ResultSet rs ){
        loadResultSet( rs, true );
    }
    
    public void loadResultSet( ResultSet rs, boolean bClose ){
        dataModel = new DefaultTableModel(){
            @Override
            public boolean isCellEditable( int rowIndex, int mColIndex ){
                return false;
            }
        };
        
        // The model is installed while still empty, so a failed read leaves the rows copied so far
        // on screen.
        setModel( dataModel );
        try{
            ResultSetMetaData mdata = rs.getMetaData();
            int colCount = mdata.getColumnCount();
            String[] colNames = new String[colCount];
            // JDBC columns are 1-based and the arrays 0-based, hence i-1.
            for( int i=1; i<=colCount; i++ ){
                colNames[i-1] = mdata.getColumnLabel( i );
            }
            dataModel.setColumnIdentifiers( colNames );
            while( rs.next() ){
                Object[] rowData = new Object[colCount];
                for( int i=1; i<=colCount; i++ ){
                    rowData[i-1] = rs.getObject( i );
                }
                dataModel.addRow( rowData );
            }
            // If reading throws, the result set is left open.
            if( bClose ) rs.close();
        }catch( SQLException e ){
            Logger.getLogger( ResultSetTable.class.getName() ).log( Level.SEVERE, "Could not load result set", e );
        }catch( Exception e ){
            Logger.getLogger( ResultSetTable.class.getName() ).log( Level.SEVERE, "Could not load result set", e );
        }
    }
    
    public void loadResultSet( ResultSet rs, boolean bClose, boolean multiSelect ){
        try{
            final ResultSetMetaData mdata = rs.getMetaData();
            int colCount = mdata.getColumnCount();
            // Example: three result columns with multiSelect give colCount 4, and index 4 becomes
            // the Boolean "Include" column.
            if( multiSelect ) colCount++;
            String[]
                colNames = new String[colCount],
                classNames = new String[colCount];
            for( int i=1; i<=colCount; i++ ){
                if( i>=colCount && multiSelect ){
                    colNames[i-1] = "Include";
                    classNames[i-1] = "java.lang.Boolean";
                }else{
                    colNames[i-1] = mdata.getColumnLabel( i );
                    classNames[i-1] = mdata.getColumnClassName( i );
                }
            }
            dataModel = new DefaultTableModel(){
                @Override
                public boolean isCellEditable( int rowIndex, int mColIndex ){
                    // The last column is editable whether or not multiSelect added it.
                    return( mColIndex==dataModel.getColumnCount()-1 );
                }
                @Override
                public Class getColumnClass( int column ){
                    // Real column classes let JTable render Boolean cells as check boxes; an
                    // unknown class name falls back to String.
                    String val = classNames[column];
                    try{
                        return Class.forName(  val );
                    }catch( ClassNotFoundException ex ){}
                    return String.class;
                }
            };
            setModel( dataModel );
            dataModel.setColumnIdentifiers( colNames );
            while( rs.next() ){
                Object[] rowData = new Object[colCount];
                for( int i=1; i<=colCount; i++ ){
                    // Each Include cell starts unchecked.
                    if( i>=colCount && multiSelect ) rowData[i-1] = false;
                    else rowData[i-1] = rs.getObject( i );
                }
                dataModel.addRow( rowData );
            }
            if( bClose ) rs.close();
        }catch( SQLException e ){
            // Only SQLException is caught here, so other exceptions reach the caller.
            Logger.getLogger( ResultSetTable.class.getName() ).log( Level.SEVERE, "Could not load result set", e );
        }
    }
    
    /**
     * Needs a row sorter on the table, since getRowSorter() is not null-checked.
     */
    public TableModel getFilteredModel() {
        // Starts with one empty row per visible row and no columns; each addColumn widens every
        // row before its cells are set.
        DefaultTableModel model = new DefaultTableModel(getRowSorter().getViewRowCount(),0);

        for (int column = 0; column < dataModel.getColumnCount(); column++) {
            model.addColumn(dataModel.getColumnName(column));
            for (int row = 0; row < getRowSorter().getViewRowCount(); row++) {
                // getValueAt uses view indices, so the copy keeps the sorted and filtered order.
                model.setValueAt(getValueAt(row, column), row, column);
            }
        }

        return model;
    }
}
