/*
 * Plain holder of two integers, both starting at zero.
 */
package sample;

class Pair {
	int first = 0;

	int second = 0;
}
