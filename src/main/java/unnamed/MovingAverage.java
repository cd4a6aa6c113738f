/*
 * Smooths values with a mean over the last five pushes; pushing 1 to 6 keeps 2 to 6, and get()
 * returns 20 / 5 = 4.
 */
package unnamed;

import java.util.LinkedList;
import java.util.Queue;

/**
 * 一次移动平均
 */
public class MovingAverage {
    //移动窗口大小
    private int windowSize = 5;
    public Queue<Float> values = new LinkedList<Float>();

    //加入数据，做均值平滑
    public void push(float x) {
        //队列中只存放窗口大小以内的数据
        values.offer(x);
        if (values.size() > windowSize) {
            values.remove();
        }
    }

    //计算平均：累计的值除以队列中的数据个数
    public float get() {
        Float sum = 0.0f;
        for (Float f : values) {
            sum += f;
        }
        // With no values this is 0 / 0, which gives NaN.
        return sum / values.size();
    }

    public void clear() {
        values.clear();
    }
}
