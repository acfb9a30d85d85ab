/*
 * A quantity picker for adding the current goods to the cart, driven by static state on
 * GoodsDetailActivity.instance: when isten is "1" quantities move in steps of 10 starting at 10,
 * otherwise in steps of 1 starting at 1. onStart wires the minus, plus, cancel and confirm
 * buttons; minus and plus parse buy_quantity's text, check the floor or the remain stock, and
 * write the new value back. Cancel and confirm both go through onClick, which stores the quantity
 * in goods_num before calling the listener, so the listener can read it with getgoods_num. dismiss
 * resets the text to the starting value.
 */
package com.valdador.collectedleak.dialog;

import android.app.Dialog;
import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.valdador.collectedleak.GoodsDetailActivity;
import com.valdador.collectedleak.R;
import com.valdador.collectedleak.util.StringUtils;

/*
 * 加入购物车的对话框
 * */
public class AddShoppingcartDialog extends Dialog implements View.OnClickListener {
    Context context;
    private DialogListener listener;
    private ImageView shoppingcart_decreasing;// 减少
    private ImageView shoppingcart_increment;// 添加
    private ImageView add_shoppingcar_cannel;// 取消按钮
    /**
     * Holds the only copy of the quantity; every button parses it back from this text.
     */
    public TextView buy_quantity;// 购买份数
    private ImageView add_shoppingcart_image;// 确定
    private TextView is_ten_goods;// 是否为十的倍数
    /**
     * Set by onClick just before the listener runs; read it through getgoods_num.
     */
    private int goods_num;

    public AddShoppingcartDialog(Context context) {
        super(context);
    }

    /**
     * Only this constructor sets context and listener; toasts, drawables and onClick all use them.
     */
    public AddShoppingcartDialog(Context context, int theme,
                                 DialogListener listener) {
        super(context, theme);
        this.context = context;
        this.listener = listener;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.add_shopping_cart);
    }

    @Override
    protected void onStart() {
        super.onStart();
        add_shoppingcar_cannel = (ImageView) findViewById(R.id.add_shoppingcar_cannel);
        add_shoppingcar_cannel.setOnClickListener(this);
        buy_quantity = (TextView) findViewById(R.id.buy_quantity);
        is_ten_goods = (TextView) findViewById(R.id.is_ten_goods);
        // GoodsDetailActivity.instance must be set with a non-null isten when the dialog starts;
        // the multiples-of-ten hint shows only in ten-step mode.
        if (GoodsDetailActivity.instance.isten.equals("1")) {
            is_ten_goods.setVisibility(View.VISIBLE);
            buy_quantity.setText("10");
        } else {
            is_ten_goods.setVisibility(View.INVISIBLE);
            buy_quantity.setText("1");
        }
        shoppingcart_decreasing = (ImageView) findViewById(R.id.shoppingcart_decreasing);
        // The starting value is the floor only in one-step mode, so the minus button starts greyed
        // out only there.
        if (Integer.parseInt(buy_quantity.getText().toString()) == 1) {// 判断内容等于1时变色
            shoppingcart_decreasing.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cant_decrement));
        }
        shoppingcart_decreasing.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int quantity = Integer.parseInt(buy_quantity.getText().toString());
                // 是否为十的倍数，1：是
                if (GoodsDetailActivity.instance.isten.equals("1")) {
                    // At 10 the floor is reached and the tap only shows a toast; going from 20 to
                    // 10 greys the button out again.
                    if (quantity == 10) {
                        Toast.makeText(context, "购买数量不能小于10！", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        quantity -= 10;
                        if (quantity == 10) {
                            shoppingcart_decreasing.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cant_decrement));
                        }
                        buy_quantity.setText(quantity + "");
                    }
                } else {
                    if (quantity == 1) {
                        Toast.makeText(context, "购买数量不能小于1！", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        quantity--;
                        if (quantity == 1) {
                            shoppingcart_decreasing.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.cant_decrement));
                        }
                        buy_quantity.setText(quantity + "");
                    }
                }
            }
        });
        shoppingcart_increment = (ImageView) findViewById(R.id.shoppingcart_increment);
        shoppingcart_increment.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                int quantity = Integer.parseInt(buy_quantity.getText().toString());
                // 是否为十的倍数，1：是
                if (GoodsDetailActivity.instance.isten.equals("1")) {
                    // Any current quantity restores the normal minus-button look before the stock
                    // check.
                    if (quantity >= 10) {
                        shoppingcart_decreasing.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.decreasing));
                    }
                    // remain is parsed on every tap; with remain 30, taps go 10 to 20 to 30 and
                    // the next tap shows the stock toast instead.
                    if (quantity == Integer.parseInt(GoodsDetailActivity.instance.remain) || quantity > Integer.parseInt(GoodsDetailActivity.instance.remain)) {
                        Toast.makeText(context, "商品库存不足!", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        quantity += 10;
                        buy_quantity.setText(quantity + "");
                    }
                } else {
                    if (quantity >= 1) {
                        shoppingcart_decreasing.setBackgroundDrawable(context.getResources().getDrawable(R.drawable.decreasing));
                    }
                    // In one-step mode the plus button stops when the quantity equals remain, e.g.
                    // remain 3 stops at 3.
                    if (quantity == Integer.parseInt(GoodsDetailActivity.instance.remain)) {
                        Toast.makeText(context, "商品库存不足!", Toast.LENGTH_SHORT).show();
                        return;
                    } else {
                        quantity += 1;
                        buy_quantity.setText(quantity + "");
                    }
                }
            }
        });
        add_shoppingcart_image = (ImageView) findViewById(R.id.add_shoppingcart_image);
        add_shoppingcart_image.setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        // An empty text falls back to the mode's starting value, 10 or 1.
        if (!StringUtils.isEmpty(buy_quantity.getText().toString())) {
            goods_num = Integer.parseInt(buy_quantity.getText().toString());
        } else {
            if (GoodsDetailActivity.instance.isten.equals("1")) {
                goods_num = 10;
            } else {
                goods_num = 1;
            }
        }
        // goods_num is already updated, so the listener sees the quantity shown at the moment of
        // the tap.
        this.listener.onclick(v);
    }

    public int getgoods_num() {
        return goods_num;
    }

    public interface DialogListener {
        void onclick(View v);
    }

    @Override
    public void dismiss() {
        // 是否为十的倍数，1：是
        if (GoodsDetailActivity.instance.isten.equals("1")) {
            // Resetting here means a reused dialog opens at the starting quantity, matching what
            // onStart sets.
            buy_quantity.setText("10");
        } else {
            buy_quantity.setText("1");
        }
        super.dismiss();
    }

    @Override
    public void show() {
        super.show();
    }
}
