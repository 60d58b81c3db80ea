package lista;

import android.content.Context;
import android.graphics.Typeface;
import android.util.TypedValue;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.TextView;

import java.util.ArrayList;

import util.Util;

/**
 * Suggestion adapter for an AutoCompleteTextView. Its filter keeps every suggestion that holds
 * what was typed anywhere, not only at the start, ignoring case and accents: "leganes" finds
 * "Leganés, Madrid" and "madrid" finds every "..., Madrid". Rows use the given layout, whose root
 * is a TextView, with text sized from the width.
 */
public class FilterWithSpaceAdapter<T> extends ArrayAdapter<T>{

	private final T[] todos;
	private ArrayList<T> filtrados;
	private int myWidth;
	private Typeface type3;
	private Filter filtro;

	public FilterWithSpaceAdapter(Context context, int resource, T[] objects, int height, int width) {
		super(context, resource, objects);
		todos=objects;
		filtrados=new ArrayList<T>();
		myWidth=width;
		type3 =Typeface.createFromAsset(context.getAssets(), "fonts/HelveticaNeue-Light.ttf");
	}

	@Override
	public int getCount() {
		return filtrados.size();
	}

	@Override
	public T getItem(int position) {
		return filtrados.get(position);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		TextView fila=(TextView)super.getView(position, convertView, parent);
		fila.setTextSize(TypedValue.COMPLEX_UNIT_PX,myWidth*4/100);
		fila.setTypeface(type3);
		return fila;
	}

	@Override
	public Filter getFilter() {
		if(filtro==null){
			filtro=new Filter() {
				@Override
				protected FilterResults performFiltering(CharSequence texto) {
					ArrayList<T> encontrados=new ArrayList<T>();
					String buscado="";
					if(texto!=null)
						buscado=Util.removeAcents(texto.toString()).toLowerCase();
					for(T sugerencia:todos){
						if(Util.removeAcents(sugerencia.toString()).toLowerCase().contains(buscado))
							encontrados.add(sugerencia);
					}
					FilterResults resultados=new FilterResults();
					resultados.values=encontrados;
					resultados.count=encontrados.size();
					return resultados;
				}

				@SuppressWarnings("unchecked")
				@Override
				protected void publishResults(CharSequence texto, FilterResults resultados) {
					filtrados=(ArrayList<T>)resultados.values;
					if(resultados.count>0)
						notifyDataSetChanged();
					else
						notifyDataSetInvalidated();
				}
			};
		}
		return filtro;
	}
}
