/*
 * Wraps a two-dimensional double array and reduces it to reduced row echelon form in place. The
 * balancer loads its rows with setValues, calls rref, then reads the last column back through
 * getValues. The array is held by reference, so the caller's array is the one changed.
 */
package com.bk.advance.chemik.app.balance.cceb.math;

import java.util.Arrays;

public class Matrix 
{
	private double [][] values;
	
	/**
	 * Runs rref on a fixed 3x4 sample and prints the resulting rows.
	 */
	public static void main(String[] args) 
	{
		
	      //TEST
	      double[][] mtx = new double[][]{
	              {3,0,1,0},
	              {8,0,0,2},
	              {0,2,2,1},
	      };
	      Matrix m = new Matrix(mtx);
	      m.rref();
	      System.out.println(m);
  }
	
	/**
	 * Starts as a 1x1 zero matrix until setValues supplies real rows.
	 */
	public Matrix()
	{
		values = new double[][]{{0}};
	}
	
	public Matrix (double [][] values)
	{
		this.values = values;
	}
	
	/**
	 * Shares the other matrix's array rather than copying it, so rref on either changes both.
	 */
	public Matrix (Matrix m)
	{
		this.values = m.getValues();
	}
	
	public double getDPT(int row, int col)
	{
		return values[row][col];
	}
	
	public double[][] getValues()
	{
		return values;
	}
	
	public void rref()
	{
        double[][] a = values;
        int rows = a.length;
        if (rows == 0) return ;
        int cols = a[0].length;
        for (int r = 0, lead = 0; r < rows && lead < cols; lead++, r++) {
            int i = r;
            // Scans down from row r for a nonzero entry in column lead; if none is found, moves to
            // the next column, returning once every column has been tried.
            while (a[i][lead] == 0) {
                if (++i == rows) {
                    i = r;
                    if (++lead == cols) return ;
                }
            }
            double[] temp = a[r];
            a[r] = a[i];
            a[i] = temp;
            double lv = a[r][lead];
            // Scales the pivot row so the pivot becomes 1, e.g. [2,4] becomes [1,2], then
            // subtracts multiples of it to clear that column in every other row.
            for (int j = 0; j < cols; j++) a[r][j] /= lv;
            for (int k = 0; k < rows; k++) {
                if (k != r) {
                    lv = a[k][lead];
                    for (int j = 0; j < cols; j++) a[k][j] -= lv * a[r][j];
                }
            }
        }
        values = a;
    }
		
	
	public void setDPT (int row, int col, double value)
	{
		values[row][col] = value;
	}
	
	public void setValues (double [][] values)
	{
		this.values = values;
	}
	
	public String toString()
	{
		return Arrays.deepToString(values);	
	}
}
