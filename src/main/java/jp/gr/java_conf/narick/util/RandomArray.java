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
			// The remainder lies between -(length-1) and length-1, and flipping the sign makes it
			// a valid index. Zero length skips both loops.
			int n = bag.nextInt() % length;
			if (n < 0)
				n = -n;
			int temp = array[i];
			array[i] = array[n];
			array[n] = temp;
		}

		//奇数番目の要素を交換
		for (int i = 1; i < length; i = i + 2) {
			int n = bag.nextInt() % length;
			if (n < 0)
				n = -n;
			int temp = array[i];
			array[i] = array[n];
			array[n] = temp;
		}

		return array;
	}
}
