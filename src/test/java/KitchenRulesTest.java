/*
 * Checks the kitchen's rules one at a time: which orders a recipe table yields, and how items
 * match and are priced. It covers how an oven and a coffee machine move through their states, and
 * how customers pay, regain patience or leave angry. It also covers how waves and the take-away
 * counter run, and what the mixer, combiner, shelf, bin and coffee do to the cook's hands. Rounds
 * come from KitchenTest.round and are driven with its tick, goTo and closeDialogs helpers, so the
 * host must be started first.
 */
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import org.junit.BeforeClass;
import org.junit.Test;

/* The rules that the kitchen's jobs rest on: orders, stations, customers, scores and waves. */
public class KitchenRulesTest {
	/**
	 * Starts the shared host and waits for screen 16, as KitchenTest does, before any round is
	 * built.
	 */
	@BeforeClass
	public static void host() throws Exception {
		KitchenTest.host();
	}

	@SafeVarargs
	static <T> Set<T> set(final T... values) {
		return new HashSet<>(Arrays.asList(values));
	}

	@Test
	public void ordersAreWhatTheOpenStationsCanMakeAndMatchExactly() {
		// Replaces the static recipe table; 200 draws of each kind give every reachable order many
		// chances to turn up in the sets.
		FoodItem.recipes = new int[][] { { 0, 255, 255 }, { 3, 255, 255 }, { 4, 255, 255 }, { 0, 1, 255 }, { 3, 255, 2 } };
		final Set<String> plain = new HashSet<>();
		final Set<String> all = new HashSet<>();
		for (int i = 0; i < 200; ++i) {
			final FoodItem a = FoodItem.createOrder(0, 1, false, false, false);
			plain.add(a.getType() + "/" + a.getSlot() + "/" + a.getExtra());
			final FoodItem b = FoodItem.createOrder(0, 1, true, true, true);
			all.add(b.getType() + "/" + b.getSlot() + "/" + b.getExtra());
		}
		assertEquals("only the oven's cupcake without the other stations", set("0/-1/-1"), plain);
		assertEquals("stage 1 has cakes but no pies", set("0/-1/-1", "3/-1/-1", "0/1/-1", "3/-1/2"), all);
		final FoodItem cake = new FoodItem(3, -1, 2);
		// matches needs type, slot and extra all equal, so the same number in the other field does
		// not count.
		assertFalse(cake.matches(new FoodItem(3, -1, -1)));
		assertFalse("a topping is not an icing", cake.matches(new FoodItem(3, 2, -1)));
		assertTrue(cake.isMixable() && !cake.isCombinable());
		// getPrice reads the static level; with a base price of 8, level 5 gives 8 * 15 / 10 = 12
		// by integer division. The level goes back to 0 afterwards because other tests share it.
		FoodItem.setLevel(0);
		final int price = cake.getPrice();
		FoodItem.setLevel(5);
		assertEquals("bonus levels pay more", price * 15 / 10, cake.getPrice());
		FoodItem.setLevel(0);
	}

	@Test
	public void ovensBakeABatchByLevelAndTheCoffeeMachineRefillsItself() {
		final Appliance oven = new Appliance();
		oven.init(1);
		oven.upgradeTo(3);
		oven.loadResources();
		oven.addStock(2);
		assertEquals(1, oven.getState());
		assertNull("nothing to take while it bakes", oven.take());
		oven.setFast(true);
		// A single 2500 ms update with the speed flag on reaches the ready state 4.
		oven.update(2500);
		assertEquals("the speed boost halves the time", 4, oven.getState());
		assertEquals(2, oven.take().getType());
		assertEquals("a level-3 oven bakes two", 4, oven.getState());
		oven.take();
		assertEquals(0, oven.getState());
		assertNull(oven.take());
		final Appliance coffee = new Appliance();
		coffee.init(0);
		coffee.update(10);
		assertEquals("a locked machine does nothing", 0, coffee.getState());
		// Updates on a locked machine leave it at state 0; after unlock it brews within 6010 ms,
		// and once its type-10 item is taken it starts again without input.
		coffee.unlock();
		coffee.update(10);
		coffee.update(6000);
		assertEquals(10, coffee.take().getType());
		coffee.update(10);
		assertEquals("it brews again by itself", 1, coffee.getState());
	}

	@Test
	public void customersLoseHeartPayByComboAndBonusesBoostTheCook() throws Exception {
		final ClassicMode round = KitchenTest.round(2, 2, 100);
		KitchenTest.closeDialogs(round, 2000);
		final Building[] customers = KitchenTest.customers(round);
		for (int i = 0; i < 4; ++i) {
			// Customers are cleared and seated by hand, so the test chooses orders and tables
			// instead of the waves.
			customers[i].setState(0);
		}
		customers[0].arrive(0, new FoodItem(0, -1, -1), 0, 0);
		customers[1].arrive(1, new FoodItem(1, -1, -1), 1, 0);
		customers[0].setState(1);
		customers[1].setState(1);
		KitchenTest.tick(round, 50);
		customers[0].setState(3);
		customers[1].setState(3);
		((FoodItem) KitchenTest.get(round, "handLeft")).copyFrom(new FoodItem(1, -1, -1));
		((FoodItem) KitchenTest.get(round, "handRight")).copyFrom(new FoodItem(0, -1, -1));
		// Slot 12 is customer 0's table; the cupcake in the right hand is served and earns 10.
		KitchenTest.goTo(round, 12);
		final int first = round.getScore();
		assertEquals("a cupcake earns its price", 10, first);
		KitchenTest.goTo(round, 13);
		// Customer 1's dish is worth 8, and as the second serving in a row it counts twice: 10 +
		// 16 = 26.
		assertEquals("the second serving in a row earns twice", first + 2 * 8, round.getScore());
		customers[0].hasBonus = true;
		KitchenTest.goTo(round, 12);
		assertTrue("a bonus customer's bill boosts the cook", (Integer) KitchenTest.get(round, "boostTimer") > 0);
		customers[2].arrive(0, new FoodItem(0, -1, -1), 2, 0);
		customers[2].setState(1);
		KitchenTest.tick(round, 50);
		// Patience starts at a quarter of the maximum; a juice (type 9) adds half, giving 75%,
		// which is above the 70% asserted.
		customers[2].hp = customers[2].getMaxHp() / 4;
		((FoodItem) KitchenTest.get(round, "handLeft")).copyFrom(new FoodItem(9, -1, -1));
		KitchenTest.goTo(round, 14);
		assertEquals("a juice adds half the patience", 2, customers[2].state);
		assertTrue(customers[2].hp > customers[2].getMaxHp() * 7 / 10);
		final int before = round.getScore();
		// 40 hp runs out within 500 ms, and the penalty in customerTypes[0][6] is taken off the
		// score.
		customers[2].hp = 40;
		KitchenTest.tick(round, 500);
		assertEquals("out of patience, the customer leaves angry", 7, customers[2].state);
		assertEquals("and costs the penalty", before - Constants.customerTypes[0][6], round.getScore());
	}

	@Test
	public void wavesFillTheTablesAndTakeAwayCustomersAreServedAtTheCounter() throws Exception {
		final ClassicMode round = KitchenTest.round(6, 4, 100);
		KitchenTest.closeDialogs(round, 12000);
		final Building[] customers = KitchenTest.customers(round);
		final Set<Integer> types = new HashSet<>();
		for (int i = 0; i < 4; ++i) {
			if (customers[i].isPresent()) {
				types.add(customers[i].type);
			}
		}
		assertTrue("the first wave's customers, types 0, 1 and 3, are in", types.containsAll(set(0, 1, 3)));
		final Counter counter = (Counter) ((Actor[]) KitchenTest.get(round, "stations"))[4];
		// Advances in 500 ms steps, for at most a minute, until the counter (station 4) rings.
		for (int t = 0; t < 60000 && counter.getState() != 1; t += 500) {
			KitchenTest.closeDialogs(round, 500);
		}
		assertEquals("a take-away customer rings after the first wave", 1, counter.getState());
		// Slot 7 is the counter. The first visit takes the order, the second, with that order in
		// hand, serves it, and the third, after 2500 ms, collects the payment.
		KitchenTest.goTo(round, 7);
		assertEquals(3, counter.getState());
		assertEquals(3, counter.customer.state);
		((FoodItem) KitchenTest.get(round, "handLeft")).copyFrom(counter.customer.order);
		KitchenTest.goTo(round, 7);
		assertTrue(counter.customer.state == 9 || counter.customer.state == 4);
		KitchenTest.tick(round, 2500);
		assertEquals("then waits to pay at the counter", 4, counter.customer.state);
		final int before = round.getScore();
		KitchenTest.goTo(round, 7);
		assertTrue(round.getScore() > before);
		assertFalse(counter.customer.isPresent());
	}

	@Test
	public void theMixerCombinerShelfBinAndCoffeeChangeWhatTheCookHas() throws Exception {
		final ClassicMode round = KitchenTest.round(11, 6, 100);
		KitchenTest.closeDialogs(round, 1500);
		final FoodItem left = (FoodItem) KitchenTest.get(round, "handLeft");
		final FoodItem right = (FoodItem) KitchenTest.get(round, "handRight");
		left.copyFrom(new FoodItem(0, -1, -1));
		right.copyFrom(new FoodItem(3, -1, -1));
		KitchenTest.goTo(round, 4);
		// Two items in hand times three icings gives six options; fire takes the first one, the
		// cupcake with icing 0.
		assertEquals("the mixer offers three icings for each food", 6, ((FoodItem[]) KitchenTest.get(KitchenTest.get(round, "action"), "options")).length);
		KitchenTest.key(round, GameHarness.FIRE);
		KitchenTest.tick(round, 50);
		assertFalse("the cupcake goes into the mixer", left.exists());
		KitchenTest.tick(round, 4500);
		KitchenTest.goTo(round, 4);
		assertTrue("and comes out iced", left.matches(new FoodItem(0, 0, -1)));
		KitchenTest.goTo(round, 5);
		// RIGHT moves to the next option, and the combiner gives the right-hand cake topping 1.
		KitchenTest.key(round, GameHarness.RIGHT);
		KitchenTest.key(round, GameHarness.FIRE);
		KitchenTest.tick(round, 4500);
		KitchenTest.goTo(round, 5);
		assertTrue("the cake comes out of the combiner with the second topping", right.matches(new FoodItem(3, -1, 1)));
		KitchenTest.goTo(round, 8);
		KitchenTest.key(round, GameHarness.FIRE);
		KitchenTest.tick(round, 50);
		assertTrue("the shelf keeps the chosen one", ((Shelf) ((Actor[]) KitchenTest.get(round, "stations"))[5]).stored.matches(new FoodItem(0, 0, -1)) && !left.exists());
		KitchenTest.goTo(round, 3);
		assertFalse("the bin takes the rest", right.exists());
		// Patience drops to 30 and the machine gets 6 s to brew, so coffee at slot 0 brings it
		// back to 100.
		KitchenTest.set(round, "patience", 30);
		KitchenTest.tick(round, 6000);
		KitchenTest.goTo(round, 0);
		assertEquals("coffee restores the cook", 100, KitchenTest.get(round, "patience"));
	}
}
