package jp.gr.java_conf.narick.util;

import java.util.Random;

/**
 * ランダム配列を取得するクラス
 */
public class RandomArray {

	/**
	 * ランダムの配列を取得する
	 * @param length	配列の長さ
	 * @return length長のランダムな順序の配列を返す
	 */
	public static final int[] getRandomArray(int length) {
		int dst[] = new int[length];
		for (int i = 0; i < length; i++) {
			dst[i] = i;
		}
		return shuffleArray(dst);
	}

	public static final int[] shuffleArray(int[] array) {

		int length = array.length;

		Random bag = new Random();
		//偶数番目の要素を交換
		for (int i = 0; i < length; i = i + 2) {
			// Each place swaps with itself or with a place handled before it, all equally likely, so
			// the places handled so far always hold a uniform shuffle; here they are the even places
			// 0 to i. Zero length skips both loops.
			int n = 2 * bag.nextInt(i / 2 + 1);
			int temp = array[i];
			array[i] = array[n];
			array[n] = temp;
		}

		//奇数番目の要素を交換
		int evens = (length + 1) / 2;
		for (int i = 1; i < length; i = i + 2) {
			// Here they are all the even places and the odd places 1 to i.
			int n = bag.nextInt(evens + (i + 1) / 2);
			n = (n < evens) ? 2 * n : 2 * (n - evens) + 1;
			int temp = array[i];
			array[i] = array[n];
			array[n] = temp;
		}

		return array;
	}
}
