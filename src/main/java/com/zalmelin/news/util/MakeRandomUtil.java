/*
 * Draws random lottery-style numbers. Most methods fill an int array with a random permutation by
 * picking slots at random and retrying taken ones, then read from its front. z must be positive
 * and s at most z.
 */
package com.zalmelin.news.util;

import java.util.LinkedList;
import java.util.Random;

/**摇一摇 随机数*/
public class MakeRandomUtil {
	/** SSQ红球随机数 */
	public static LinkedList<String> getRedBall(int z, int s) {
		// Example: z 33 and s 6 give six different numbers from "01" to "33", padded to two
		// digits.
		LinkedList<String> redBall = new LinkedList<String>();
		Random rand = new Random();
		int[] nums = new int[z];
		// The 0 written when i is 0 leaves its slot looking free, so the values 1 to z end up in
		// all z slots; a retry repeats the same i.
		for (int i = 0; i < z + 1; i++) {
			int p = rand.nextInt(z);
			if (nums[p] != 0)
				i--;
			else
				nums[p] = i;
		}
		for (int i = 0; i < s; i++) {
			if (nums[i] < 10) {
				redBall.add("0" + nums[i]);
			} else {
				redBall.add("" + nums[i]);
			}
		}
		return redBall;
	}

	/** SSQ篮球随机数 */
	public static LinkedList<String> getBlueBall(int z, int s) {
		// Same draw as getRedBall.
		LinkedList<String> blueBall = new LinkedList<String>();
		Random rand = new Random();
		int[] nums = new int[z];
		for (int i = 0; i < z + 1; i++) {
			int p = rand.nextInt(z);
			if (nums[p] != 0)
				i--;
			else
				nums[p] = i;
		}
		for (int i = 0; i < s; i++) {
			if (nums[i] < 10) {
				blueBall.add("0" + nums[i]);
			} else {
				blueBall.add("" + nums[i]);
			}
		}
		return blueBall;
	}

	/** K3{除去豹子}随机数 */
	public static LinkedList<String> getBall() {
		// The loop runs once, so the list holds one random digit 0 to 9 as text.
		int ball;
		LinkedList<String> balls = new LinkedList<String>();
		for (int i = 0; i < 1; i++) {
			ball = (int) (Math.random() * 10);
			if (i == 0)
				balls.add(ball + "");
			else if (balls.get(i - 1) == ball + "") {
				i--;
			} else {
				balls.add(ball + "");
			}
		}
		return balls;
	}

	/** SD11位随机数 */
	public static LinkedList<String> getWeiBall(int z, int s) {
		// Runs z times rather than z + 1, so the values are 0 to z - 1 with one slot keeping 0; z
		// 11 gives distinct unpadded numbers from 0 to 10.
		LinkedList<String> Balls = new LinkedList<String>();
		Random rand = new Random();
		int[] nums = new int[z];
		for (int i = 0; i < z; i++) {
			int p = rand.nextInt(z);
			if (nums[p] != 0)
				i--;
			else
				nums[p] = i;
		}
		for (int i = 0; i < s; i++) {
			Balls.add("" + nums[i]);
		}
		return Balls;
	}
	
	/** K3【豹子】随机数 */
	public static LinkedList<Integer> getDBall() {
		// Returns a one-item list with a random value from 0 to 3.
		int ball;
		LinkedList<Integer> balls = new LinkedList<Integer>();
		for (int i = 0; i < 1; i++) {
			ball = (int) (Math.random() * 4);
			if (i == 0)
				balls.add(ball);
			else if (balls.get(i - 1).intValue() == ball) {
				i--;
			} else {
				balls.add(ball);
			}
		}
		return balls;
	}
	
	/** 3DZHB随机数*/
	public static int getZBall(int z, int s) {
		// Returns the first slot of the permutation, a random value from 1 to z.
		int first;
		Random rand = new Random();
		int[] nums = new int[z];
		for (int i = 0; i < z + 1; i++) {
			int p = rand.nextInt(z);
			if (nums[p] != 0)
				i--;
			else
				nums[p] = i;
		}
		first=nums[0];
		return first;
	}
	
	/** K485X随机数*/
	public static LinkedList<Integer> getRBall(int z, int s) {
		// Same draw as getRedBall, but the values stay Integer without padding.
		LinkedList<Integer> redBall = new LinkedList<Integer>();
		Random rand = new Random();
		int[] nums = new int[z];
		for (int i = 0; i < z + 1; i++) {
			int p = rand.nextInt(z);
			if (nums[p] != 0)
				i--;
			else
				nums[p] = i;
		}
		for (int i = 0; i < s; i++) {
			if (nums[i] < 10) {
				redBall.add(nums[i]);
			} else {
				redBall.add(nums[i]);
			}
		}
		return redBall;
	}
}
