/*
 * Lays out the centre member's relatives in unscaled dp coordinates, turns each into a TextView
 * child, and draws the connecting lines itself in dispatchDraw. drawFamilyTree reads relatives
 * from FamilyDBHelper, skips anyone already placed, positions nodes around the centre at x = 0,
 * then shifts them right and down by the margins. applyLayout rebuilds the children at the current
 * scale and scrolls the centre box to the middle. nodes, couples and groups are shared by layout
 * and drawing and rebuilt on each drawFamilyTree; drags scroll, and zoom only changes scale and
 * reruns applyLayout.
 */
package com.pellevel.hongapp.familytree.uiac.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Typeface;
import android.graphics.drawable.GradientDrawable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.FrameLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.pellevel.hongapp.R;
import com.pellevel.hongapp.familytree.db.FamilyDBHelper;
import com.pellevel.hongapp.familytree.interfaces.OnFamilyClickListener;
import com.pellevel.hongapp.familytree.model.FamilyBean;
import com.pellevel.hongapp.model.surname.JiazuHome;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

/**
 * 家谱树：以当前成员为中心，上一行父母，同一行兄弟姐妹、本人和配偶，下一行子女。
 * 每个成员是一个写着名字的方框，方框之间用线连接；当前成员右上角有"更多"按钮。
 * 亲属从 FamilyDBHelper 里按 id 查找。拖动平移，doEnlarge / doShrinkDown 缩放。
 */
public class NewFamilyTreeView extends FrameLayout {

    //方框尺寸与间距（dp）
    private static final int BOX_W = 90;
    private static final int BOX_H = 40;
    private static final int GAP_X = 24;
    private static final int GAP_Y = 60;
    private static final int MARGIN = 40;
    private static final int MORE_W = 40;
    private static final int MORE_H = 22;

    /**
     * Zoom range: from 1 enlarging gives 1.25, 1.5625, 1.953125, then caps at 2; shrinking divides
     * by 1.25 down to 0.8, 0.64, 0.512, then 0.5.
     */
    private static final float MIN_SCALE = 0.5f;
    private static final float MAX_SCALE = 2f;
    private static final float SCALE_STEP = 1.25f;

    private OnFamilyClickListener onFamilyClickListener;
    /**
     * Read only inside drawFamilyTree, so it must be set before drawing to take effect.
     */
    private boolean showBottomSpouse = true;
    private float scale = 1f;
    private final float density;
    private final int touchSlop;
    private final Paint linePaint;

    /**
     * centre is the bean last drawn around; centreNode is its box, which applyLayout needs to
     * place the 更多 button and to scroll to.
     */
    private FamilyBean centre;
    private JiazuHome jiazuHome;
    private Node centreNode;
    private final List<Node> nodes = new ArrayList<>();
    /**
     * Each pair is joined by a horizontal line between facing box edges; each group gets a bracket
     * from its parents down to its children.
     */
    private final List<Node[]> couples = new ArrayList<>();
    private final List<Group> groups = new ArrayList<>();

    /**
     * down* is where the gesture started and feeds the touch-slop test; last* is the previous
     * point that panning is measured from.
     */
    private float downX, downY, lastX, lastY;

    /**
     * 一个成员方框，x / y 为未缩放的 dp 坐标（方框左上角）
     */
    private static class Node {
        FamilyBean bean;
        float x;
        float y;

        Node(FamilyBean bean, float x, float y) {
            this.bean = bean;
            this.x = x;
            this.y = y;
        }
    }

    /**
     * 父母（一人或两人）与其子女的连线
     */
    private static class Group {
        List<Node> parents = new ArrayList<>();
        List<Node> children = new ArrayList<>();
    }

    public NewFamilyTreeView(Context context) {
        this(context, null);
    }

    public NewFamilyTreeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        density = context.getResources().getDisplayMetrics().density;
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
        linePaint = new Paint(Paint.ANTI_ALIAS_FLAG);
        linePaint.setColor(ContextCompat.getColor(context, R.color.c_999999));
        linePaint.setStyle(Paint.Style.STROKE);
        linePaint.setStrokeWidth(density);
        setWillNotDraw(false);
        setClipChildren(false);
    }

    public void setShowBottomSpouse(boolean showBottomSpouse) {
        this.showBottomSpouse = showBottomSpouse;
    }

    public void setOnFamilyClickListener(OnFamilyClickListener onFamilyClickListener) {
        this.onFamilyClickListener = onFamilyClickListener;
    }

    /**
     * 以 family 为中心画家谱树
     */
    public void drawFamilyTree(FamilyBean family, JiazuHome jiazuHome) {
        if (family == null) {
            return;
        }
        this.centre = family;
        this.jiazuHome = jiazuHome;
        // Marks the bean so onMemberClick skips redrawing around a member that is already the
        // centre.
        family.setSelect(true);
        nodes.clear();
        couples.clear();
        groups.clear();

        // A new helper per draw, closed right after the lookups, so no database handle outlives
        // this call.
        FamilyDBHelper helper = new FamilyDBHelper(getContext().getApplicationContext());
        FamilyBean father = helper.findFamilyById(family.getFatherId());
        FamilyBean mother = helper.findFamilyById(family.getMotherId());
        FamilyBean spouse = helper.findFamilyById(family.getSpouseId());
        List<FamilyBean> siblings = helper.findSiblings(family);
        // The spouse's id is passed only when the spouse row exists, so when spouseId points to no
        // cached member children are found by the centre's id alone.
        List<FamilyBean> children = helper.findChildren(family.getMemberId(), spouse == null ? null : spouse.getMemberId());
        List<FamilyBean> childSpouses = new ArrayList<>();
        for (FamilyBean child : children) {
            // A null placeholder keeps childSpouses index-aligned with children, which the layout
            // loop below relies on.
            childSpouses.add(showBottomSpouse ? helper.findFamilyById(child.getSpouseId()) : null);
        }
        helper.closeDB();

        // Each member id is placed at most once, in the order centre, parents, spouse, siblings,
        // children, so someone recorded under two relations appears only in the first.
        Set<String> placed = new HashSet<>();
        placed.add(family.getMemberId());
        father = unplaced(father, placed);
        mother = unplaced(mother, placed);
        spouse = unplaced(spouse, placed);

        // One column is 114 dp (box 90 plus gap 24) and one row 100 dp (40 plus 60).
        float unit = BOX_W + GAP_X;
        float rowH = BOX_H + GAP_Y;
        boolean hasParents = father != null || mother != null;
        // Without parents the centre's row moves up to y = 0 instead of leaving an empty top row.
        float row1 = hasParents ? rowH : 0;

        //父母
        Group parentGroup = new Group();
        if (father != null && mother != null) {
            // Parents straddle the centre's column: father at -57 dp, mother at +57 dp.
            Node f = add(father, -unit / 2, 0);
            Node m = add(mother, unit / 2, 0);
            couples.add(new Node[]{f, m});
            parentGroup.parents.add(f);
            parentGroup.parents.add(m);
        } else if (hasParents) {
            parentGroup.parents.add(add(father != null ? father : mother, 0, 0));
        }

        //兄弟姐妹、本人、配偶
        List<FamilyBean> shownSiblings = new ArrayList<>();
        for (FamilyBean sibling : siblings) {
            if (unplaced(sibling, placed) != null) {
                shownSiblings.add(sibling);
            }
        }
        for (int i = 0; i < shownSiblings.size(); i++) {
            // Siblings fill columns left of the centre, the first farthest left; e.g. with two
            // siblings they land at -228 and -114 dp.
            parentGroup.children.add(add(shownSiblings.get(i), -(shownSiblings.size() - i) * unit, row1));
        }
        centreNode = add(family, 0, row1);
        parentGroup.children.add(centreNode);
        // The centre is always a child of this group, but the group is drawn only when there is a
        // parent to hang it from.
        if (hasParents) {
            groups.add(parentGroup);
        }
        Group childGroup = new Group();
        childGroup.parents.add(centreNode);
        if (spouse != null) {
            Node s = add(spouse, unit, row1);
            couples.add(new Node[]{centreNode, s});
            childGroup.parents.add(s);
        }

        //子女（及其配偶）
        List<FamilyBean> shownChildren = new ArrayList<>();
        List<FamilyBean> shownChildSpouses = new ArrayList<>();
        float total = 0;
        for (int i = 0; i < children.size(); i++) {
            FamilyBean child = unplaced(children.get(i), placed);
            if (child == null) {
                continue;
            }
            FamilyBean childSpouse = unplaced(childSpouses.get(i), placed);
            shownChildren.add(child);
            shownChildSpouses.add(childSpouse);
            // Each child takes one column, two with a spouse beside it; total is their width
            // including one trailing gap per column.
            total += (childSpouse != null ? 2 * unit : unit);
        }
        // Centres the children under the couple: the anchor is the middle of the centre box, moved
        // half a column right when a spouse sits beside it. E.g. with a spouse and one married
        // child, total = 228 and x = 57 + 45 - 102 = 0, so the child sits under the centre and its
        // spouse under the spouse.
        float x = (spouse != null ? unit / 2 : 0) + BOX_W / 2f - (total - GAP_X) / 2;
        for (int i = 0; i < shownChildren.size(); i++) {
            Node c = add(shownChildren.get(i), x, row1 + rowH);
            childGroup.children.add(c);
            x += unit;
            if (shownChildSpouses.get(i) != null) {
                couples.add(new Node[]{c, add(shownChildSpouses.get(i), x, row1 + rowH)});
                x += unit;
            }
        }
        if (!childGroup.children.isEmpty()) {
            groups.add(childGroup);
        }

        //整体平移到左上留白处
        float minX = 0;
        // minX starts at 0, so a tree with nothing left of the centre is not pulled leftward;
        // after the shift the leftmost box starts at MARGIN.
        for (Node node : nodes) {
            minX = Math.min(minX, node.x);
        }
        for (Node node : nodes) {
            node.x += MARGIN - minX;
            // The extra MORE_H leaves room above the top row for the 更多 button that sits over the
            // centre box.
            node.y += MARGIN + MORE_H;
        }
        applyLayout();
    }

    private FamilyBean unplaced(FamilyBean bean, Set<String> placed) {
        // Set.add returning false means the id is already placed, so a repeat counts as absent
        // just like null.
        if (bean == null || bean.getMemberId() == null || !placed.add(bean.getMemberId())) {
            return null;
        }
        return bean;
    }

    private Node add(FamilyBean bean, float x, float y) {
        Node node = new Node(bean, x, y);
        nodes.add(node);
        return node;
    }

    private int px(float dp) {
        // E.g. 90 dp at density 3 and scale 1.25 is 337.5, which rounds to 338 px.
        return Math.round(dp * density * scale);
    }

    /**
     * 按当前缩放比例摆放方框，并把当前成员移到中间
     */
    private void applyLayout() {
        // Children are rebuilt from scratch on every layout and zoom step, dropping the old boxes
        // and their listeners.
        removeAllViews();
        // Before any tree is drawn, or after destroyView, nothing is laid out.
        if (centreNode == null) {
            return;
        }
        for (final Node node : nodes) {
            TextView box = new TextView(getContext());
            box.setText(node.bean.getMemberName());
            box.setGravity(Gravity.CENTER);
            box.setSingleLine(true);
            box.setEllipsize(TextUtils.TruncateAt.END);
            box.setTextSize(TypedValue.COMPLEX_UNIT_SP, 14 * scale);
            box.setTextColor(ContextCompat.getColor(getContext(), R.color.c_333333));
            GradientDrawable bg = new GradientDrawable();
            bg.setCornerRadius(4 * density * scale);
            // Death takes precedence over sex for the fill; the centre box is picked out by a
            // thicker stroke and bold text instead.
            if (node.bean.getIsDie() == 1) {
                bg.setColor(ContextCompat.getColor(getContext(), R.color.c_EEEEEE));
            } else if (node.bean.getSex() == 1) {
                bg.setColor(Color.parseColor("#E3F2FD"));
            } else if (node.bean.getSex() == 2) {
                bg.setColor(Color.parseColor("#FCE4EC"));
            } else {
                bg.setColor(ContextCompat.getColor(getContext(), R.color.white));
            }
            if (node == centreNode) {
                // Stroke widths use density but not scale, so borders keep their thickness while
                // zooming; Math.max keeps at least one pixel.
                bg.setStroke(Math.max(1, Math.round(2 * density)), ContextCompat.getColor(getContext(), R.color.colorPrimary));
                box.setTypeface(Typeface.DEFAULT_BOLD);
            } else {
                bg.setStroke(Math.max(1, Math.round(density)), ContextCompat.getColor(getContext(), R.color.c_999999));
            }
            box.setBackground(bg);
            box.setOnClickListener(new OnClickListener() {
                @Override
                public void onClick(View v) {
                    onMemberClick(node.bean);
                }
            });
            box.setOnLongClickListener(new OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    // The long press is consumed only when a listener can take it; returning false
                    // lets normal long-click handling continue.
                    if (onFamilyClickListener != null) {
                        onFamilyClickListener.onAddFamilySelect(node.bean);
                        return true;
                    }
                    return false;
                }
            });
            addView(box, boxParams(node.x, node.y, BOX_W, BOX_H));
        }

        //当前成员的"更多"按钮：添加成员 / 查看资料
        TextView more = new TextView(getContext());
        more.setText("更多");
        more.setGravity(Gravity.CENTER);
        more.setTextSize(TypedValue.COMPLEX_UNIT_SP, 11 * scale);
        more.setTextColor(ContextCompat.getColor(getContext(), R.color.white));
        more.setBackgroundColor(ContextCompat.getColor(getContext(), R.color.c_F75B16));
        more.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onFamilyClickListener != null && centre != null) {
                    onFamilyClickListener.onAddFamilySelect(centre);
                }
            }
        });
        // Right-aligned with the centre box and 2 dp above its top edge; the MORE_H offset added
        // during layout keeps it inside the view.
        addView(more, boxParams(centreNode.x + BOX_W - MORE_W, centreNode.y - MORE_H - 2, MORE_W, MORE_H));

        // Posted so getWidth and getHeight hold measured sizes; the scroll puts the middle of the
        // centre box at the view's middle and can be negative when the tree is smaller than the
        // view.
        post(new Runnable() {
            @Override
            public void run() {
                if (centreNode != null) {
                    scrollTo(px(centreNode.x + BOX_W / 2f) - getWidth() / 2,
                            px(centreNode.y + BOX_H / 2f) - getHeight() / 2);
                }
            }
        });
        invalidate();
    }

    private LayoutParams boxParams(float x, float y, float w, float h) {
        LayoutParams lp = new LayoutParams(px(w), px(h));
        lp.gravity = Gravity.TOP | Gravity.LEFT;
        lp.leftMargin = px(x);
        lp.topMargin = px(y);
        return lp;
    }

    private void onMemberClick(FamilyBean bean) {
        //监听在点击时读取：它是在第一次绘制之后才设置的
        if (onFamilyClickListener != null) {
            onFamilyClickListener.onFamilySelect(bean);
        } else if (!bean.isSelect()) {
            drawFamilyTree(bean, jiazuHome);
        }
    }

    @Override
    protected void dispatchDraw(Canvas canvas) {
        float w = px(BOX_W);
        float h = px(BOX_H);
        for (Node[] couple : couples) {
            // Orders the pair left to right so the line runs from the left box's right edge to the
            // right box's left edge, whichever order the pair was stored in.
            Node a = couple[0].x < couple[1].x ? couple[0] : couple[1];
            Node b = a == couple[0] ? couple[1] : couple[0];
            float y = px(a.y) + h / 2;
            canvas.drawLine(px(a.x) + w, y, px(b.x), y, linePaint);
        }
        for (Group group : groups) {
            float anchorX;
            float startY;
            Node first = group.parents.get(0);
            // Two parents: the stem starts midway along their couple line at box mid-height. One
            // parent: it starts at the bottom middle of that box.
            if (group.parents.size() > 1) {
                Node second = group.parents.get(1);
                anchorX = (Math.min(px(first.x), px(second.x)) + w + Math.max(px(first.x), px(second.x))) / 2;
                startY = px(first.y) + h / 2;
            } else {
                anchorX = px(first.x) + w / 2;
                startY = px(first.y) + h;
            }
            // Every group has a child here: the parent group always holds the centre, and the
            // child group is added only when non-empty.
            float childTop = px(group.children.get(0).y);
            // The bar sits half a row gap above the children's top and spans from the stem to the
            // outermost child middles.
            float barY = childTop - px(GAP_Y) / 2f;
            float left = anchorX;
            float right = anchorX;
            for (Node child : group.children) {
                float cx = px(child.x) + w / 2;
                left = Math.min(left, cx);
                right = Math.max(right, cx);
                canvas.drawLine(cx, barY, cx, childTop, linePaint);
            }
            canvas.drawLine(anchorX, startY, anchorX, barY, linePaint);
            canvas.drawLine(left, barY, right, barY, linePaint);
        }
        // Lines are drawn before the children so the boxes paint over them.
        super.dispatchDraw(canvas);
    }

    /**
     * 放大
     */
    public void doEnlarge() {
        scale = Math.min(MAX_SCALE, scale * SCALE_STEP);
        applyLayout();
    }

    /**
     * 缩小
     */
    public void doShrinkDown() {
        scale = Math.max(MIN_SCALE, scale / SCALE_STEP);
        applyLayout();
    }

    /**
     * 释放：清空方框和监听
     */
    public void destroyView() {
        removeAllViews();
        nodes.clear();
        couples.clear();
        groups.clear();
        // With centreNode null, applyLayout returns early until drawFamilyTree is called again.
        centreNode = null;
        centre = null;
        jiazuHome = null;
        onFamilyClickListener = null;
    }

    //拖动平移
    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = lastX = ev.getX();
                downY = lastY = ev.getY();
                break;
            case MotionEvent.ACTION_MOVE:
                // Only a move beyond the touch slop from the down point is taken from the boxes,
                // so taps and long presses still reach them; last* is reset so the pan starts
                // without a jump.
                if (Math.abs(ev.getX() - downX) > touchSlop || Math.abs(ev.getY() - downY) > touchSlop) {
                    lastX = ev.getX();
                    lastY = ev.getY();
                    return true;
                }
                break;
            default:
                break;
        }
        return false;
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                lastX = ev.getX();
                lastY = ev.getY();
                // Claiming the down lets this view receive the following moves when the press
                // lands between boxes.
                return true;
            case MotionEvent.ACTION_MOVE:
                // Scrolling by the opposite of the finger's delta makes the content follow the
                // finger; e.g. a drag 10 px right scrolls by -10.
                scrollBy(Math.round(lastX - ev.getX()), Math.round(lastY - ev.getY()));
                lastX = ev.getX();
                lastY = ev.getY();
                return true;
            default:
                return super.onTouchEvent(ev);
        }
    }
}
