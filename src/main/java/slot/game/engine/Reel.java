/*
 * Keeps one reel's symbol indices 0..numberOfItems-1 split between five visible slots and a hidden
 * pool. Scrolling shifts the slots by one and swaps in a random pooled item, so each index stays
 * present exactly once. After notifyFinal, addNextItem feeds the result into the top slot instead.
 * On the fifth feed it records the offset, raises the final-animation flag and rebuilds the pool
 * from the values not in the result.
 */
package slot.game.engine;

import java.util.ArrayList;
import java.util.Random;

public class Reel {

	private int[] current;        //currently visible items
	int[] invisibleItems; //invisible items
	private int[] result;         //final result
	private int firstIndex;     //index of the first item that should be visible from the result
	private int numberOfItems;
	private int resultIndex;     //index of the result item that should be next after calling addNextItem
	private boolean finalNotified;//is final result arrived ?

	private boolean isFinal;     //final animation is active ?

	private float offset;         //animation offset
	private float finalOffset;    //offset when final animation is set

	/**
	 * Shared by every Reel instance.
	 */
	static Random r = new Random();

	/**
	 * numberOfItems must be at least 5, and above 5 for scrolling, because an empty pool makes
	 * Random.nextInt(0) throw.
	 */
	public Reel(int numberOfItems) {
		this.numberOfItems = numberOfItems;
		ArrayList<Integer> values = new ArrayList<Integer>(numberOfItems);
		for (int i = 0; i < numberOfItems; i++) {
			values.add(i);
		}

		invisibleItems = new int[numberOfItems - 5];
		current = new int[5];

		for (int i = 0; i < current.length; i++) {
			// Removing a random remaining value each time deals a permutation with no repeats.
			current[i] = values.remove(r.nextInt(values.size()));
		}

		for (int i = 0; i < invisibleItems.length; i++) {
			invisibleItems[i] = values.remove(r.nextInt(values.size()));
		}
	}

	public int[] getCurrentItems() {
		return current;
	}

	public float getOffset() {
		return offset;
	}

	public void setOffset(float offset) {
		this.offset = offset;
	}

	/**
	 * Scrolls the other way: slot 0 leaves, the rest move down one index, and a random pooled item
	 * fills the last slot while the leaving item takes its place in the pool.
	 */
	public void addNextDown() {
		int temp = current[0];
		for (int i = 0; i < current.length - 1; i++) {
			current[i] = current[i + 1];
		}
		int pos = r.nextInt(invisibleItems.length);
		current[current.length - 1] = invisibleItems[pos];
		invisibleItems[pos] = temp;

	}

	public void addNextItem() {
		if (!finalNotified) {
			int temp = current[current.length - 1];
			for (int i = current.length - 1; i > 0; i--) {
				current[i] = current[i - 1];
			}
			int pos = r.nextInt(invisibleItems.length);
			current[0] = invisibleItems[pos];
			invisibleItems[pos] = temp;
		} else {
			for (int i = current.length - 1; i > 0; i--) {
				current[i] = current[i - 1];
			}
			// Feeds result from its end backwards, so with result {a,b,c,d,e} five calls leave the
			// slots reading a,b,c,d,e. Result needs at least five entries.
			current[0] = result[result.length - resultIndex - 1];

			resultIndex++;
		}
		if (finalNotified && resultIndex == 5) {

			finalOffset = offset;
			isFinal = true;
			finalNotified = false;

			// Rebuilt in ascending order from the values absent from result. The index guard drops
			// extras when result repeats a value.
			invisibleItems = new int[numberOfItems - 5];
			int index = 0;

			for (int i = 0; i < numberOfItems; i++) {
				boolean found = false;
				for (int j = 0; j < result.length; j++) {
					if (result[j] == i) {
						found = true;
					}
				}

				if (!found) {
					if (index < invisibleItems.length)
						invisibleItems[index] = i;
					index++;
				}

			}

		}
	}

	private int findItemIndex(int itemIndex) {
		for (int i = 0; i < invisibleItems.length; i++) {
			if (invisibleItems[i] == itemIndex) {
				return i;
			}
		}

		return -1;
	}

	public void setFinal(boolean f) {
		isFinal = f;
	}

	public boolean finalAnimation() {
		return isFinal;
	}

	/**
	 * The next five addNextItem calls place the result instead of random items.
	 */
	public void notifyFinal(int[] result) {

		this.result = result;
		firstIndex = 0;
		resultIndex = 0;
		finalNotified = true;
	}

	 private Integer[] last;
	 
	 private void computeLast(int[] result) {
		 ArrayList<Integer> lastItems = new ArrayList<Integer>(5);

		 for (int i = 0; i < invisibleItems.length; i++) {
			 boolean found = false;

			 for (int j = 0; j < result.length; j++) {
				 if (invisibleItems[i] == result[j]) {
					 found = true;
				 }
			 }

			 if (!found) {
				 lastItems.add(invisibleItems[i]);
				 if (lastItems.size() == 5) {
					 break;
				 }
			 }
		 }

		 if (lastItems.size() != 5) { //almost imposible but don't ignore it
			 for (int i = 0; i < current.length; i++) {
				 boolean found = false;

				 for (int j = 0; j < result.length; j++) {
					 if (current[i] == result[j]) {
						 found = true;
					 }
				 }

				 if (!found) {
					 lastItems.add(current[i]);
					 if (lastItems.size() == 5) {
						 break;
					 }
				 }
			 }
		 }

		 last = new Integer[5];

		 lastItems.toArray(last);
	 }
	
	public float finalOffset() {
		return finalOffset;
	}

}
