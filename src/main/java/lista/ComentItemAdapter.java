/*
 * Fills each comment row with the author's name, date, text and a five-star rating, computing
 * every size from the screen width and height passed in. The name and date stack in a left column
 * one third of the width wide, the star strip starts at that third, and the comment text spans
 * nearly the full width below. Each star is switched on or off by comparing the rating with its
 * index.
 */
package lista;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import dto.DTOcoment;

import es.solbemex.and.R;

import java.util.ArrayList;

public class ComentItemAdapter extends ArrayAdapter<DTOcoment> {
    private ArrayList<DTOcoment> coments;
    private int myWidth, myHeight;
    private Typeface type1, type3;
    private Context context;


    /**
     * Height comes before width in this signature, the opposite of the field declaration.
     */
    public ComentItemAdapter(Context context, int textViewResourceId,
                             ArrayList<DTOcoment> coments, int p_myHeight, int p_myWidth) {
        super(context, textViewResourceId, coments);
        this.coments = coments;
        this.context = context;
        this.myWidth = p_myWidth;
        this.myHeight = p_myHeight;

        // Fonts are loaded once per adapter rather than on every bind.
        type1 = Typeface.createFromAsset(context.getAssets(), "fonts/Raleway-Black.ttf");
        type3 = Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Light.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A view is inflated only when convertView is null; every widget below is rebound on each
        // call, which replaces a recycled row's old content.
        View v = convertView;
        if (v == null) {
            LayoutInflater vi = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            v = vi.inflate(R.layout.lista_coment, null);
        }
        DTOcoment coment = coments.get(position);
        // A null entry skips binding and returns the view as it is.
        if (coment != null) {
            TextView tnombre = (TextView) v.findViewById(R.id.tnombre);
            TextView tfecha = (TextView) v.findViewById(R.id.tfecha);
            TextView tcomentario = (TextView) v.findViewById(R.id.tcomentario);
            RelativeLayout relestrellas = (RelativeLayout) v.findViewById(R.id.relestrellas);

            ImageView iestrella0 = (ImageView) v.findViewById(R.id.iestrella0);
            ImageView iestrella1 = (ImageView) v.findViewById(R.id.iestrella1);
            ImageView iestrella2 = (ImageView) v.findViewById(R.id.iestrella2);
            ImageView iestrella3 = (ImageView) v.findViewById(R.id.iestrella3);
            ImageView iestrella4 = (ImageView) v.findViewById(R.id.iestrella4);

            // The name column is width / 3 wide: at 1080 by 1920 that is 360 px, with text at 32
            // px, a 38 px top margin and an 18 px left margin.
            RelativeLayout.LayoutParams myLayPar1 = new RelativeLayout.LayoutParams(myWidth / 3,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            myLayPar1.topMargin = (myHeight / 50);
            myLayPar1.leftMargin = (myWidth / 60);
            tnombre.setLayoutParams(myLayPar1);
            tnombre.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth * 3) / 100);
            tnombre.setTypeface(type1);
            tnombre.setText(coment.nombre);

            RelativeLayout.LayoutParams myLayPar2 = new RelativeLayout.LayoutParams(myWidth / 3,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            myLayPar2.addRule(RelativeLayout.BELOW, tnombre.getId());
            myLayPar2.leftMargin = (myWidth / 60);
            // The negative top margin, -(1920 / 150) = -12 px, pulls the date up toward the name;
            // its text is 1080 * 2 / 100 = 21 px.
            myLayPar2.topMargin = -(myHeight / 150);
            tfecha.setLayoutParams(myLayPar2);
            tfecha.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth * 2) / 100);
            tfecha.setTypeface(type3);
            tfecha.setText(coment.fecha);

            // The comment text is width minus width / 20 wide (1080 - 54 = 1026 px), with 18 px
            // side margins and 18 px text; its height wraps the content.
            RelativeLayout.LayoutParams myLayPar3 = new RelativeLayout.LayoutParams(myWidth - (myWidth / 20),
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            myLayPar3.addRule(RelativeLayout.BELOW, tfecha.getId());
            myLayPar3.leftMargin = (myWidth / 60);
            myLayPar3.rightMargin = (myWidth / 60);
            myLayPar3.topMargin = (myHeight / 80);
            tcomentario.setLayoutParams(myLayPar3);
            tcomentario.setTextSize(TypedValue.COMPLEX_UNIT_PX, (myWidth * 2) / 120);
            tcomentario.setTypeface(type3);
            tcomentario.setText(coment.comentario);

            RelativeLayout.LayoutParams myLayPar4 = new RelativeLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
                    ViewGroup.LayoutParams.WRAP_CONTENT);
            myLayPar4.topMargin = (myHeight / 50);
            // The star group has no BELOW rule, so it shares the name's top margin on the same
            // line and starts at x = width / 3.
            myLayPar4.leftMargin = (myWidth / 3);
            relestrellas.setLayoutParams(myLayPar4);

            // Each star is a width / 30 square (36 px at 1080); the first has no RIGHT_OF rule and
            // sits at the group's left edge.
            RelativeLayout.LayoutParams iestLayPar0 = new RelativeLayout.LayoutParams(myWidth / 30, myWidth / 30);
            iestLayPar0.topMargin = (myHeight / 80);
            iestrella0.setLayoutParams(iestLayPar0);

            RelativeLayout.LayoutParams iestLayPar1 = new RelativeLayout.LayoutParams(myWidth / 30, myWidth / 30);
            // Each later star chains RIGHT_OF the previous one with width / 80 = 13 px spacing, so
            // moving one star shifts those after it.
            iestLayPar1.addRule(RelativeLayout.RIGHT_OF, iestrella0.getId());
            iestLayPar1.topMargin = (myHeight / 80);
            iestLayPar1.leftMargin = (myWidth / 80);
            iestrella1.setLayoutParams(iestLayPar1);

            RelativeLayout.LayoutParams iestLayPar2 = new RelativeLayout.LayoutParams(myWidth / 30, myWidth / 30);
            iestLayPar2.addRule(RelativeLayout.RIGHT_OF, iestrella1.getId());
            iestLayPar2.topMargin = (myHeight / 80);
            iestLayPar2.leftMargin = (myWidth / 80);
            iestrella2.setLayoutParams(iestLayPar2);

            RelativeLayout.LayoutParams iestLayPar3 = new RelativeLayout.LayoutParams(myWidth / 30, myWidth / 30);
            iestLayPar3.addRule(RelativeLayout.RIGHT_OF, iestrella2.getId());
            iestLayPar3.topMargin = (myHeight / 80);
            iestLayPar3.leftMargin = (myWidth / 80);
            iestrella3.setLayoutParams(iestLayPar3);

            RelativeLayout.LayoutParams iestLayPar4 = new RelativeLayout.LayoutParams(myWidth / 30, myWidth / 30);
            iestLayPar4.addRule(RelativeLayout.RIGHT_OF, iestrella3.getId());
            iestLayPar4.topMargin = (myHeight / 80);
            iestLayPar4.leftMargin = (myWidth / 80);
            iestrella4.setLayoutParams(iestLayPar4);

            // Star i is on when rating > i. Rating 3 lights stars 0 to 2 and leaves 3 and 4 off;
            // zero or less lights none, and above 5 lights all five. Both branches set an image,
            // so a recycled row never keeps an old rating.
            if (coment.rating > 0) {
                iestrella0.setImageResource(R.drawable.icon_estrella_on);
            } else {
                iestrella0.setImageResource(R.drawable.icon_estrella_off);
            }
            if (coment.rating > 1) {
                iestrella1.setImageResource(R.drawable.icon_estrella_on);
            } else {
                iestrella1.setImageResource(R.drawable.icon_estrella_off);
            }
            if (coment.rating > 2) {
                iestrella2.setImageResource(R.drawable.icon_estrella_on);
            } else {
                iestrella2.setImageResource(R.drawable.icon_estrella_off);
            }
            if (coment.rating > 3) {
                iestrella3.setImageResource(R.drawable.icon_estrella_on);
            } else {
                iestrella3.setImageResource(R.drawable.icon_estrella_off);
            }
            if (coment.rating > 4) {
                iestrella4.setImageResource(R.drawable.icon_estrella_on);
            } else {
                iestrella4.setImageResource(R.drawable.icon_estrella_off);
            }

        }
        return v;
    }

}
