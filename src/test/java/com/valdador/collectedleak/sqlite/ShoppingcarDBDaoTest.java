/*
 * Runs ShoppingcarDBDao against a Robolectric SQLite database to check that cart rows survive add,
 * update, count and delete.
 */
package com.valdador.collectedleak.sqlite;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ShoppingcarDBDaoTest {

	@Test
	public void cartRowsRoundTrip() {
		ShoppingcarDBDao dao = new ShoppingcarDBDao(RuntimeEnvironment.getApplication());
		// An empty table yields null from getAllgoods, not an empty list.
		assertNull(dao.getAllgoods());
		dao.addshoppingcar(5, 2);
		dao.addshoppingcar(9, 1);
		dao.updatagoodsnum(5, 3);
		// The count of 5, from 2 plus 3, shows that updatagoodsnum adds to the stored count
		// instead of replacing it.
		assertEquals(5, dao.getgoods_num(5));
		// Counts rows, two goods, not their quantities.
		assertEquals(2, dao.getsum());
		// Index 0 holds the row added last, id 9.
		assertEquals(9, dao.getAllgoods().get(0).getId());
		dao.deleteonedata(9);
		assertEquals(1, dao.getAllgoods().size());
	}
}
