/*
 * Process-wide registry of customer name strings grouped by eCustomerType. Each type's ordinal
 * maps to its own list, created on first add. All access locks the map itself, so adds, clears and
 * reads on different threads do not interleave. Lists are never removed, only emptied, so a type
 * once added keeps a non-null list.
 */
package qrom.component.push.core;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import qrom.component.push.base.utils.StringUtil;

public class CustomersManager
{
    private static CustomersManager instance = null;

    /**
     * Double-checked lazy creation on the class lock; construction cannot fail, so this never
     * returns null.
     */
    public static CustomersManager getInstance()
    {
        if (instance == null)
        {
            synchronized (CustomersManager.class)
            {
                if (instance == null)
                {
                    instance = new CustomersManager();
                }
            }
        }
        return instance;
    }

    /**
     * Keys are boxed enum ordinals, so reordering the eCustomerType constants changes which list a
     * stored key refers to.
     */
    private Map typeLists;

    private CustomersManager()
    {
        typeLists = new LinkedHashMap();
    }

    /**
     * Returns false only for a null or empty name. A name already present for that type is not
     * added again, but the call still returns true.
     */
    public final boolean addCustomer(final String customer, final eCustomerType customerType)
    {
        if (StringUtil.isEmpty(customer))
        {
            return false;
        }

        synchronized (typeLists)
        {
            List list = (List) typeLists.get(customerType.ordinal());
            if (list == null)
            {
                list = new ArrayList();
                typeLists.put(customerType.ordinal(), list);
            }

            if (!list.contains(customer))
            {
                list.add(customer);
            }
        }

        return true;
    }

    /**
     * Empties the list but leaves it in the map, so getCustomers returns an empty list rather than
     * null afterwards.
     */
    public final void clearCustomers(final eCustomerType customerType)
    {
        synchronized (typeLists)
        {
            List list = (List) typeLists.get(customerType.ordinal());
            if (list != null)
            {
                list.clear();
            }
        }
    }

    /**
     * Returns the stored list itself, not a copy, so later adds and clears show through it.
     * Returns null for a type never added.
     */
    public final List getCustomers(final eCustomerType customerType)
    {
        synchronized (typeLists)
        {
            return (List) typeLists.get(customerType.ordinal());
        }
    }

    public enum eCustomerType
    {
        TYPE_GUIDIP_USER,
        TYPE_REGISTER_USER,
        TYPE_UNREGISTER_USER;
    }
}
