/*
 * Contract that produces a Result on each call, with no inputs.
 */
package slot.game.engine;

public interface IResultGenerator {
	
	Result getResults();
	
}
