/*
 * Builds a lookup listing the code and description of every currency, with no status condition,
 * and maps the chosen row to the Currency entity.
 */
package lookup;

import entity.Currency;

import java.awt.Frame;

import javax.persistence.EntityManager;

public class CurrencyDialog extends LookupDialog {

    public CurrencyDialog(Frame parent, String filter, EntityManager entityManager) {
        super(parent, entityManager);
        setTitle("Currency List");
        query.append("SELECT CurrencyCode 'Code' ");
        query.append(",CurrencyDesc 'Description' ");
        query.append("FROM currency ");
        entityClass = Currency.class;
    }
}
